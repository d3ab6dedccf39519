package com.renrovo.pocket.push;

/**
 * Adds or removes push topics on the push server.
 */
public interface IPushSubscriber {
    void subscribe(String pushSubscription);

    void unsubscribe(String pushSubscription);

    void unsubscribeAll();
}
