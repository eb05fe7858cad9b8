// Stand-in for AndroidX Core's ResourcesCompat (androidx.core.content.res.ResourcesCompat), which the
// app's code calls under the shrunk name v1.h_2. The call hands on to the real ResourcesCompat.
package v1;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

public final class h_2 {

    private h_2() {
    }

    /** ResourcesCompat.getDrawable: the drawable for {@code id}, styled by {@code theme} when given. */
    @Nullable
    public static Drawable f(@NonNull Resources res, @DrawableRes int id, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(res, id, theme);
    }
}
