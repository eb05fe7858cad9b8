package listeners;

/**
 * Told when a web view's page could not be loaded (XSellWebView.setOnErrorListener).
 */
public interface WebErrorListener {
    void onError();
}
