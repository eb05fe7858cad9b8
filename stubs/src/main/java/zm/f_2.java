// Stand-in for Hilt's FragmentComponentManager
// (dagger.hilt.android.internal.managers.FragmentComponentManager), whose static helpers the app's
// hand-written Hilt fragment bases call under the shrunk name zm.f_2. Each call hands on to the real class.
package zm;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public final class f_2 {

    private f_2() {
    }

    /** FragmentComponentManager.createContextWrapper: the fragment's Hilt context around {@code base}. */
    public static ContextWrapper b(Context base, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(base, fragment);
    }

    /** FragmentComponentManager.createContextWrapper: the fragment's Hilt context for {@code baseInflater}. */
    public static ContextWrapper c(LayoutInflater baseInflater, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(baseInflater, fragment);
    }

    /** FragmentComponentManager.findActivity: the Activity that {@code context} wraps. */
    public static Context d(Context context) {
        return FragmentComponentManager.findActivity(context);
    }
}
