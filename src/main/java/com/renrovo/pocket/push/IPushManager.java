/*
 * Contract for enabling, disabling and listing push topic subscriptions.
 */
package com.renrovo.pocket.push;

import java.util.Map;

public interface IPushManager {
    void registerPushes();

    void unsubscribePushes();

    Map<String, String> getPushes();

    void registerPush(String push);

    void unsubscribePush(String push);
}
