// Stand-in for AndroidX Browser's CustomTabsClient (androidx.browser.customtabs.CustomTabsClient), which
// the app's code uses under the shrunk name s.d_2. It wraps a real CustomTabsClient and hands each call on.
package s;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsSession;

public class d_2 {

    private final CustomTabsClient client;

    d_2(@NonNull CustomTabsClient client) {
        this.client = client;
    }

    /**
     * CustomTabsClient.bindCustomTabsService: binds to the custom tabs service of {@code packageName};
     * {@code connection} is told once the client is ready. False when the bind was refused.
     */
    public static boolean a(@NonNull Context context, @Nullable String packageName, @NonNull g_2 connection) {
        return CustomTabsClient.bindCustomTabsService(context, packageName, connection);
    }

    /** CustomTabsClient.newSession: a session reporting to {@code callback}, or null when refused. */
    @Nullable
    public h_2 c(@Nullable c_2 callback) {
        CustomTabsSession session = client.newSession(callback);
        return session == null ? null : new h_2(session);
    }

    /** CustomTabsClient.warmup: asks the browser to warm up; true when the request was accepted. */
    public boolean e(long flags) {
        return client.warmup(flags);
    }
}
