// Stand-in for AndroidX Browser's CustomTabsIntent (androidx.browser.customtabs.CustomTabsIntent), which
// the app's code uses under the shrunk name s.e_2. It wraps a real CustomTabsIntent: field a is that
// intent's Intent, and a(activity, uri) launches it.
package s;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;

public class e_2 {

    /** CustomTabsIntent.intent: the Intent that opens the tab (callers set its package). */
    @NonNull
    public final Intent a;

    private final CustomTabsIntent customTabsIntent;

    public e_2(@NonNull CustomTabsIntent customTabsIntent) {
        this.customTabsIntent = customTabsIntent;
        this.a = customTabsIntent.intent;
    }

    /** CustomTabsIntent.launchUrl: opens {@code url} in the custom tab. */
    public void a(@NonNull Activity activity, @NonNull Uri url) {
        customTabsIntent.launchUrl(activity, url);
    }
}
