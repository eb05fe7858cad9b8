// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) Schema, the look of the capture
// screens. This stand-in has no look of its own configured: colours come from the theme of the context
// asked (accent, primary text, window background), fonts are the platform defaults (null), no theme
// resource is set (0), and the preview is as wide as the screen.
package com.alvetec.rdcframework.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public final class Schema {

    private static final Schema INSTANCE = new Schema();

    private Schema() {
    }

    public static Schema get() {
        return INSTANCE;
    }

    /** The theme resource for the capture screens; 0 when none is configured. */
    public int themeRes() {
        return 0;
    }

    public int accentColor(Context context) {
        return themeColor(context, android.R.attr.colorAccent, Color.BLUE);
    }

    public int textColor(Context context) {
        return themeColor(context, android.R.attr.textColorPrimary, Color.WHITE);
    }

    public int backgroundColor(Context context) {
        return themeColor(context, android.R.attr.colorBackground, Color.BLACK);
    }

    public int iconColor(Context context) {
        return accentColor(context);
    }

    public Typeface titleFont() {
        return null;
    }

    public Typeface bodyFont() {
        return null;
    }

    public Typeface buttonFont() {
        return null;
    }

    /** The width of the photo preview in dp. */
    public float previewWidth(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    private static int themeColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return fallback;
        }
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data
                : fallback;
    }
}
