package com.renrovo.tdmf.interfaces;

import com.renrovo.tdmf.TDMFMessage;

/**
 * Joins a further page to the current message, giving a new message.
 */
public interface ITDMFCombiner {
    TDMFMessage combine(TDMFMessage current, TDMFMessage next);
}
