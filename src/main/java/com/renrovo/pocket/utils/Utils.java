/*
 * One static helper that asks the system ConnectivityManager, reached through the App instance,
 * whether the active network is connected.
 */
package com.renrovo.pocket.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renrovo.pocket.App;

public class Utils {

    /**
     * True when the device has a connected network.
     */
    public static boolean isDeviceConnected() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
