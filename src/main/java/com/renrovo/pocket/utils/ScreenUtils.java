package com.renrovo.pocket.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * A tablet has a smallest width of at least 600dp, whatever the orientation.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The image size for the screen density: "mdpi" up to medium, "hdpi" for high, "xhdpi" above.
     */
    public static String getDensitySlot(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        return dpi <= DisplayMetrics.DENSITY_MEDIUM ? "mdpi" : dpi == DisplayMetrics.DENSITY_HIGH ? "hdpi" : "xhdpi";
    }
}
