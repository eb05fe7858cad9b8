package startup;

import android.app.Application;

import com.banking.bankinglibrary.pushcampaign.impl.PulsateMarketingNotificationsManager;
import com.banking.bankinglibrary.utils.Utils;

import notifications.NotificationHandler;

/**
 * Starts the app-wide services that need the Application after login, and hands out the
 * marketing notification handler they set up.
 * <p>
 * There is one handler for the app's lifetime (the Pulsate marketing notifications manager). It
 * is made on first request; {@link #initialize(Application)} starts it, and repeated calls
 * leave it as it is. {@link #getInstance()}, {@link #getNotificationHandler()} and
 * {@link #pulsate()} all return that handler.
 */
public final class AppInitializer {

    private static PulsateMarketingNotificationsManager notificationHandler;

    private AppInitializer() {
    }

    public static void initialize(Application application) {
        handler().init(application);
        // The signed-in user's known and new features, which the messages read.
        Utils.initKnownFeatures();
    }

    public static NotificationHandler getNotificationHandler() {
        return handler();
    }

    public static NotificationHandler getInstance() {
        return handler();
    }

    public static NotificationHandler pulsate() {
        return handler();
    }

    private static synchronized PulsateMarketingNotificationsManager handler() {
        if (notificationHandler == null) {
            notificationHandler = new PulsateMarketingNotificationsManager();
        }
        return notificationHandler;
    }
}
