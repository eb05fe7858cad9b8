// Stand-in for AndroidX Browser's CustomTabsCallback (androidx.browser.customtabs.CustomTabsCallback),
// which the app's code extends under the shrunk name s.c_2. It is a real CustomTabsCallback: the
// browser's navigation events arrive in onNavigationEvent and are handed on to g.
package s;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsCallback;

public class c_2 extends CustomTabsCallback {

    @Override
    public final void onNavigationEvent(int navigationEvent, @Nullable Bundle extras) {
        g(navigationEvent, extras);
    }

    /**
     * CustomTabsCallback.onNavigationEvent: called for each navigation event of the tab
     * (NAVIGATION_STARTED = 1 ... TAB_HIDDEN = 6). Does nothing unless overridden.
     */
    public void g(int navigationEvent, @Nullable Bundle extras) {
    }
}
