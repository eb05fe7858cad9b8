// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) ViewStyler: small helpers that
// apply the Schema's look (tinted icons, fonts) and give the screen density.
package com.alvetec.rdcframework.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class ViewStyler {

    private ViewStyler() {
    }

    /** A copy of the drawable resource tinted with the colour, or null when the resource is missing. */
    public static Drawable tinted(Context context, int drawableRes, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /** Sets the font; a null font leaves the view's font as it is. */
    public static void setTypeface(TextView view, Typeface typeface) {
        if (view != null && typeface != null) {
            view.setTypeface(typeface);
        }
    }

    /** Pixels per dp. */
    public static float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
