package com.banking.bankinglibrary.utils;

import android.view.View;

/**
 * Small view animations.
 */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    /** Makes the view visible and fades it in from fromAlpha to fully opaque over durationMs. */
    public static void fadeIn(View view, long durationMs, float fromAlpha) {
        if (view == null) {
            return;
        }
        view.setAlpha(fromAlpha);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(durationMs).start();
    }
}
