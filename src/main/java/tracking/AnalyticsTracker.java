package tracking;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Records the screens, states and events the app reports. There is no outside analytics service:
 * each record is kept in a pending batch together with the current context (section, state,
 * campaign, user id, user GUID, last error, TIN flag) and the batch is written to the log under the
 * tag "AnalyticsTracker" by {@link #flush()}, or on its own once it holds {@value #BATCH_SIZE}
 * records.
 */
public final class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";
    private static final int BATCH_SIZE = 10;

    private static final List<String> pending = new ArrayList<>();

    private static Context appContext;
    private static IfsAppSection section;
    private static IfsAppState state;
    private static String campaign;
    private static String userId;
    private static String userGuid;
    private static String lastError;
    private static boolean tinEnabled;

    private AnalyticsTracker() {
    }

    /** Keeps the application context; later calls with another context replace it. */
    public static synchronized void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Same as {@link #init(Context)}. */
    public static void initialize(Context context) {
        init(context);
    }

    public static synchronized void setSection(IfsAppSection newSection) {
        section = newSection;
    }

    public static synchronized void setState(IfsAppState newState) {
        state = newState;
    }

    public static synchronized void setCampaign(String campaignId) {
        campaign = campaignId;
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized void setUserGuid(String guid) {
        userGuid = guid;
    }

    public static synchronized void setLastError(String error) {
        lastError = error;
    }

    public static synchronized void setTinEnabled(boolean enabled) {
        tinEnabled = enabled;
    }

    /** Sets the section and records that it was entered. */
    public static synchronized void trackSection(IfsAppSection newSection) {
        section = newSection;
        record("section", String.valueOf(newSection), null);
    }

    /** Sets the user GUID and records it. */
    public static synchronized void trackUserGuid(String guid) {
        userGuid = guid;
        record("userGuid", guid, null);
    }

    /** Records the start of a session for the given id. */
    public static void trackSession(String sessionId) {
        record("session", sessionId, null);
    }

    public static void track(IfsAppEvent event) {
        trackEvent(event);
    }

    public static void track(IfsAppState newState) {
        trackState(newState);
    }

    /** Records a screen view named after the activity's class. */
    public static void track(Activity activity) {
        if (activity != null) {
            init(activity);
            record("screen", activity.getClass().getSimpleName(), null);
        }
    }

    public static void trackState(IfsAppState newState) {
        trackState(newState, null);
    }

    /** Makes the state current and records it with its data. */
    public static synchronized void trackState(IfsAppState newState, Map<String, ?> data) {
        state = newState;
        record("state", String.valueOf(newState), data);
    }

    /** Records a screen view without changing the current state. */
    public static void trackView(IfsAppState view) {
        record("view", String.valueOf(view), null);
    }

    public static void trackEvent(IfsAppEvent event) {
        record("event", String.valueOf(event), null);
    }

    public static void trackEvent(IfsAppEvent event, Map<String, ?> data) {
        record("event", String.valueOf(event), data);
    }

    /** Records a state reported as an event (for example a followed link). */
    public static void trackEvent(IfsAppState event) {
        record("event", String.valueOf(event), null);
    }

    /** Records a state reported as an event, with the label of what it concerns. */
    public static void trackEvent(IfsAppState event, String label) {
        record("event", event + " [" + label + "]", null);
    }

    public static void trackEventWithData(IfsAppState event, Map<String, ?> data) {
        record("event", String.valueOf(event), data);
    }

    public static void logEvent(IfsAppEvent event) {
        trackEvent(event);
    }

    /** Writes the pending records to the log. */
    public static synchronized void flush() {
        for (String line : pending) {
            Log.i(TAG, line);
        }
        pending.clear();
    }

    private static synchronized void record(String kind, String name, Map<String, ?> data) {
        StringBuilder line = new StringBuilder(kind).append(' ').append(name);
        if (data != null && !data.isEmpty()) {
            line.append(' ').append(data);
        }
        line.append(" {section=").append(section)
                .append(", state=").append(state)
                .append(", campaign=").append(campaign)
                .append(", userId=").append(userId)
                .append(", userGuid=").append(userGuid)
                .append(", lastError=").append(lastError)
                .append(", tinEnabled=").append(tinEnabled)
                .append(", app=").append(appContext != null ? appContext.getPackageName() : null)
                .append('}');
        pending.add(line.toString());
        if (pending.size() >= BATCH_SIZE) {
            flush();
        }
    }
}
