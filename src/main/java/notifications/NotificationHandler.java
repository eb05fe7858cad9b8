package notifications;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.banking.bankinglibrary.utils.Utils;

/**
 * The app's marketing notification handler, handed out by {@code startup.AppInitializer}
 * (implemented by the Pulsate marketing notifications manager).
 */
public interface NotificationHandler {

    /** Applies the notification settings of the current user; the name is the fallback first name. */
    void applyUserSettings(String customerName);

    /** Updates the marketing setting of the user. */
    void updateMarketingSetting(boolean enabled);

    /** Whether the user is subscribed to marketing notifications. */
    boolean isSubscribed();

    /** Subscribes or unsubscribes the user. */
    void updateSubscription(boolean subscribe);

    /** Shows the message received while the user was unauthorized, if still pending. */
    void showPendingUnauthorizedMessage();

    /** Whether the current time is in the accepted time of the marketing state. */
    boolean isInAcceptedTime();

    /** Opens the login screen from the given context when the user is reported unauthorized. */
    void setUnauthorizedListener(Context ctx);

    /** Turns notifications off (logout). */
    void disableNotifications();

    /** Sets the handler up once for the application. */
    void init(Application application);

    /** Shows the notification feed. */
    void showFeed();

    /** The unread notification count. */
    int getBadgeCount();

    void notifyMarketingStateUpdate();

    void resetMarketingState();

    void showLastInAppNotification();

    /** True when no user type could be determined. */
    boolean isUserTypeUndefined();

    /** Starts the notification session of the current user. */
    void startSession();

    /** Starts the handler's work for the signed-in user (its notification session). */
    void start();

    /** Stops the location updates while the user is asked for the location permission. */
    void stop();

    /** Registers the user of that guid again, with the location permission the user has now. */
    void register(String userGuid);

    /** Turns the user's marketing notifications on or off. */
    void setMarketingEnabled(boolean enabled);

    /** Whether the app may post notifications (the user has not turned them off for the app). */
    default boolean isNotificationsEnabled() {
        return NotificationManagerCompat.from(Utils.getAppContext()).areNotificationsEnabled();
    }

    /**
     * Asks the user to allow notifications: opens the app's notification settings, where they
     * can be turned on (no activity is at hand for a runtime permission request).
     */
    default void requestNotificationPermission() {
        Context context = Utils.getAppContext();
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
