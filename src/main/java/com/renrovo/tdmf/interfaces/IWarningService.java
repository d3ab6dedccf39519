/*
 * Reports a warning that is given as a title and a message.
 */
package com.renrovo.tdmf.interfaces;

public interface IWarningService {
    void warn(String title, String message);
}
