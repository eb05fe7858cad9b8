// Stand-in for AndroidX Browser's CustomTabsServiceConnection
// (androidx.browser.customtabs.CustomTabsServiceConnection), which the app's code extends under the
// shrunk name s.g_2. It is a real CustomTabsServiceConnection: the connected client is handed on to a
// wrapped in the s.d_2 stand-in.
package s;

import android.content.ComponentName;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

public abstract class g_2 extends CustomTabsServiceConnection {

    @Override
    public final void onCustomTabsServiceConnected(@NonNull ComponentName name, @NonNull CustomTabsClient client) {
        a(name, new d_2(client));
    }

    /** CustomTabsServiceConnection.onCustomTabsServiceConnected: the service is bound and ready. */
    public abstract void a(@NonNull ComponentName name, @NonNull d_2 client);
}
