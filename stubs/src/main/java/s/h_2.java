// Stand-in for AndroidX Browser's CustomTabsSession (androidx.browser.customtabs.CustomTabsSession), which
// the app's code holds under the shrunk name s.h_2. It wraps the real session that s.d_2.c opened;
// callers use it only as a value.
package s;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsSession;

public class h_2 {

    private final CustomTabsSession session;

    h_2(@NonNull CustomTabsSession session) {
        this.session = session;
    }
}
