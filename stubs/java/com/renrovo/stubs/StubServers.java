package com.renrovo.stubs;

import java.io.IOException;

/**
 * Starts the four stand-in servers on their fixed loopback ports (content 8089, login 8090,
 * subscription 8091, push 8092) for a manual run. Args: [popup token [popup password]], which must
 * equal the app's popup_token and popup_password.
 */
public class StubServers {

    public static void main(String[] args) throws IOException {
        new ContentServer().start(ContentServer.PORT);
        new LoginServer().start(LoginServer.PORT);
        new SubscriptionServer(args.length > 0 ? args[0] : "popup-token", args.length > 1 ? args[1] : "popup-password").start(SubscriptionServer.PORT);
        new PushServer().start(PushServer.PORT);
        System.out.println("Stub servers on 127.0.0.1: content " + ContentServer.PORT + ", login " + LoginServer.PORT
                + ", subscription " + SubscriptionServer.PORT + ", push " + PushServer.PORT);
    }
}
