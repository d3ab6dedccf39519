package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads banner size (the ad service is not rebuilt here).
 */
public final class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
