// Stand-in for AndroidX Core's ContextCompat (androidx.core.content.ContextCompat), which the app's code
// calls under the shrunk name u1.b_2. Each call hands on to the real ContextCompat.
package u1;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public final class b_2 {

    private b_2() {
    }

    /** The color for {@code id}, resolved against the context's theme. */
    @ColorInt
    public static int getColor(@NonNull Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    /** The drawable for {@code id}, resolved against the context's theme. */
    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /** {@link android.content.pm.PackageManager#PERMISSION_GRANTED} or {@code PERMISSION_DENIED}. */
    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
