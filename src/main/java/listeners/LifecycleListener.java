package listeners;

import android.app.Activity;

/**
 * Told when the activity it was registered with is destroyed.
 */
public interface LifecycleListener {
    void onActivityDestroyed(Activity activity);
}
