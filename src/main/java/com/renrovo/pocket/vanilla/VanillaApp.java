/*
 * Application subclass that first runs the base App setup, then starts Crashlytics through Fabric,
 * then turns on WebView remote debugging. Debugging is enabled only on API 19 or later and only
 * when the installed app is marked debuggable.
 */
package com.renrovo.pocket.vanilla;

import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.crashlytics.android.Crashlytics;
import com.renrovo.pocket.App;

import io.fabric.sdk.android.Fabric;

public class VanillaApp extends App {
    @Override
    public void onCreate() {
        super.onCreate();

        setupCrashlytics();
        enableWebViewDebugging();
    }

    private void setupCrashlytics() {
        Fabric.with(this, new Crashlytics());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void enableWebViewDebugging() {
        if (isKitKatOrMore() && isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
            Log.d("VanillaApp", "Enabling WebView debugging");
        }
    }

    private boolean isDebuggable() {
        // Tests the debuggable bit in the application flags, which are taken from the installed
        // package's manifest.
        return 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    public boolean isKitKatOrMore() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

}
