// Stand-in for AndroidX Core's ActivityCompat (androidx.core.app.ActivityCompat), which the app's code
// calls under the shrunk name s1.a_2. Each call hands on to the real ActivityCompat.
package s1;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

public final class a_2 {

    private a_2() {
    }

    /**
     * ActivityCompat.requestPermissions: asks for {@code permissions}; the answer comes back to the
     * activity's onRequestPermissionsResult with {@code requestCode}.
     */
    public static void e(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * ActivityCompat.shouldShowRequestPermissionRationale: true when the user denied
     * {@code permission} before without choosing "don't ask again".
     */
    public static boolean i(@NonNull Activity activity, @NonNull String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
