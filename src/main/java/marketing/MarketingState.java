package marketing;

import app.deeplink.MarketingPreferences;
import app.deeplink.MarketingUtils;

import com.banking.bankinglibrary.utils.SharedPrefs;

/**
 * The push-marketing state of the retail user, read from the flags MarketingPreferences stores.
 * The accepted time starts when the user subscribes and lasts as long as an unauthorized campaign
 * stays valid (300 s, see MarketingUtils).
 */
public final class MarketingState {

    private static final String SUBSCRIBED_AT_KEY = "PUSH_MKT_SUBSCRIBED_AT";
    private static final long ACCEPTED_TIME_MILLIS = 300L * 1000L;

    private MarketingState() {
    }

    /** Marketing push notifications are switched on (PUSH_MKT_SETTING). */
    public static boolean isPushEnabled() {
        return MarketingPreferences.isMarketingSetting();
    }

    /** The user accepted marketing messages (PUSH_MKT_ACCEPTED). */
    public static boolean isSubscribed() {
        return MarketingPreferences.isMarketingAccepted();
    }

    /** Records the moment of the subscription; the accepted time starts there. */
    public static void onSubscribed() {
        SharedPrefs.putLong(SUBSCRIBED_AT_KEY, System.currentTimeMillis());
    }

    /** True when the user is subscribed and timeMillis lies within the accepted time. */
    public static boolean isInAcceptedTime(long timeMillis) {
        if (!isSubscribed() || !SharedPrefs.contains(SUBSCRIBED_AT_KEY)) {
            return false;
        }
        long subscribedAt = SharedPrefs.getLong(SUBSCRIBED_AT_KEY);
        return timeMillis >= subscribedAt && timeMillis - subscribedAt <= ACCEPTED_TIME_MILLIS;
    }

    /** Re-reads both flags from the disclosures in the session data. */
    public static void notifyStateUpdate() {
        MarketingUtils.refreshSubscriptionStatus();
    }

    /** Forgets the flags and the subscription time. */
    public static void resetState() {
        MarketingPreferences.clear();
        SharedPrefs.remove(SUBSCRIBED_AT_KEY);
    }
}
