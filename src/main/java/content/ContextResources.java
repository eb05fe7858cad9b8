package content;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Resource lookups that depend on the context's theme.
 */
public final class ContextResources {

    private ContextResources() {
    }

    /**
     * The color state list for resId, resolved against the context's theme (null if the resource
     * has no color state list).
     */
    @Nullable
    public static ColorStateList getColorStateList(Context context, @ColorRes int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }
}
