package tracking;

import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;

/**
 * The screens' way to report states and events: hands them to {@link AnalyticsTracker}.
 */
public final class AnalyticsTrackerWrapper {

    private AnalyticsTrackerWrapper() {
    }

    public static void trackState(IfsAppState state) {
        AnalyticsTracker.trackState(state);
    }

    public static void trackEvent(IfsAppEvent event) {
        AnalyticsTracker.trackEvent(event);
    }
}
