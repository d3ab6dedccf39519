/*
 * Declares sendPushRequest, taking one PushMessage and returning nothing.
 */
package com.renrovo.pocket.push;

public interface IPushRequestSender {
    void sendPushRequest(PushMessage pushMessage);
}
