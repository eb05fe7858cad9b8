package tracking;

import com.banking.bankinglibrary.analytics.IfsAppEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports app events through AnalyticsTracker, with the user attributes set here (whether a push token is registered and
 * whether the accounts widget is enabled) attached to each event.
 */
public final class EventTracker {
    private static final Map<String, Object> attributes = new HashMap<>();

    private EventTracker() {
    }

    public static void trackEvent(IfsAppEvent event) {
        Map<String, Object> data;
        synchronized (attributes) {
            data = new HashMap<>(attributes);
        }
        AnalyticsTracker.trackEvent(event, data);
    }

    public static void setUserId(String userId) {
        AnalyticsTracker.setUserId(userId);
    }

    public static void setPushToken(String pushToken) {
        synchronized (attributes) {
            // Only whether a token is registered goes into the records, not the token itself.
            attributes.put("hasPushToken", pushToken != null && !pushToken.isEmpty());
        }
    }

    public static void setWidgetEnabled(boolean enabled) {
        synchronized (attributes) {
            attributes.put("widgetEnabled", enabled);
        }
    }
}
