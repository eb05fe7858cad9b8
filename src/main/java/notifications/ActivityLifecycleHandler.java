/*
 * Keeps AppSession's current activity in step with the foreground: each resumed activity becomes
 * current, and a destroyed one is cleared only while it is still current; the other callbacks do
 * nothing.
 */
package notifications;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.session2.AppSession;

/**
 * Registered by the marketing notifications manager: keeps the session's current activity (the
 * one notifications are shown over) up to date.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppSession.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppSession session = AppSession.getInstance();
        // Identity check: if A is resumed, then B, then A is destroyed, the current activity stays
        // B rather than being nulled.
        if (session.currentActivity == activity) {
            session.setCurrentActivity(null);
        }
    }
}
