package tabs;

import s.d_2;

/**
 * Told by a custom tabs service connection when its client connects or disconnects.
 */
public interface ServiceConnectionCallback {
    /** The service is connected; client talks to it. */
    void onClientConnected(d_2 client);

    /** The service is disconnected. */
    void onClientDisconnected();
}
