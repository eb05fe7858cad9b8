/*
 * Resource lookups that fetch drawables through AndroidX's internal resource manager singleton,
 * which is why the restricted-API lint is suppressed, and color state lists through the
 * ContextResources helper.
 */
package app.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

import content.ContextResources;

@SuppressLint("RestrictedAPI")
public final class AppCompatResources {

    public static Drawable getDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextResources.getColorStateList(context, resId);
    }
}
