package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK entry point (io.fabric.sdk.android, not served by any registry), with
 * only the member the app calls. It holds the kits it was started with and sends nothing.
 */
public class Fabric {

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits.clone());
    }
}
