package tabs;

/**
 * Told how the connection to the browser's custom tabs service goes.
 */
public interface CustomTabsListener {
    /** The service is connected and its client is ready. */
    void onConnected();

    /** The service connection was lost. */
    void onDisconnected();

    /** No browser that supports custom tabs is installed. */
    void onPackageMissing();

    /** The browser refused to bind its custom tabs service. */
    void onBindFailed();
}
