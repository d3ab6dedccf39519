package com.google.android.gms.gcm;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the GCM client of Google Play services (play-services-gcm, which no registry serves
 * in a usable version), with only the members the app calls. It talks to no server: the
 * registration id is computed from the sender ids, the package and the device's ANDROID_ID, so the
 * same app on the same device always gets the same id.
 */
public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * Throws IOException("INVALID_SENDER"), as the service does, for a missing or empty sender id.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0)
            throw new IOException("INVALID_SENDER");
        StringBuilder source = new StringBuilder(context.getPackageName()).append('|')
                .append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        for (String senderId : senderIds) {
            if (senderId == null || senderId.trim().isEmpty())
                throw new IOException("INVALID_SENDER");
            source.append('|').append(senderId.trim());
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /**
     * Nothing is held on a server, so there is nothing to drop.
     */
    public void unregister() throws IOException {
    }
}
