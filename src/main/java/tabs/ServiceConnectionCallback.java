package tabs;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Told by a custom tabs service connection when its client connects or disconnects.
 */
public interface ServiceConnectionCallback {
    /** The service is connected; client talks to it. */
    void onClientConnected(CustomTabsClient client);

    /** The service is disconnected. */
    void onClientDisconnected();
}
