package com.renrovo.tdmf.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades for showing and hiding the advertising; a new animation on each call.
 */
public class UtilsAnimation {

    public static Animation getAnimFadeIn() {
        return fade(0f, 1f);
    }

    public static Animation getAnimFadeOut() {
        return fade(1f, 0f);
    }

    private static Animation fade(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(300);
        return animation;
    }
}
