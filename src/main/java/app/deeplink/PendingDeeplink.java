/*
 * Holds a deeplink URI string and the epoch-millisecond time it was saved; MarketingUtils stores
 * it as Gson JSON.
 */
package app.deeplink;

public class PendingDeeplink {
    public final String url;
    public final long timestamp;

    public PendingDeeplink(String url, long timestamp){
        this.url = url;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }
}
