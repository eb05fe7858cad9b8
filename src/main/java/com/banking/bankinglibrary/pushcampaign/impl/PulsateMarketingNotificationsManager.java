package com.banking.bankinglibrary.pushcampaign.impl;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.pulsatehq.external.pulsate.factory.PulsateFactory;
import com.pulsatehq.external.pulsate.listener.IPulsateRequestListener;
import com.pulsatehq.external.pulsate.manager.IPulsateManager;

import tracking.AnalyticsTracker;
import marketing.MarketingState;
import app.deeplink.MarketingUtils;
import notifications.ActivityLifecycleHandler;
import notifications.NotificationHandler;
import app.session2.AppSession;

import java.util.Date;

/**
 * Marketing notifications manager.
 * This class handles the Pulsate SDK.
 */
public class PulsateMarketingNotificationsManager implements NotificationHandler {
    /**
     * Written only through setBadgeCount, which the SDK badge listener reaches via
     * updateBadgeCount.
     */
    public int badgeCount = 0;
    public IPulsateManager pulsateManager;

    /**
     * Null until init runs. Every method that uses it requires init first.
     */
    private IPulsateManager getPulsateManager() {
        return pulsateManager;
    }

    /**
     * Utility function returning the Pulsate User Type.
     *
     * @return Pulsate User Type
     */
    public static PulsateUserType getUserType() {
        // A null or empty GUID gives UNDEFINED. The TIN check only applies with a GUID, so a
        // TIN-enabled user without one is still UNDEFINED.
        String productUserGuid = AppSession.getInstance().getProductUserGuid();
        if (productUserGuid == null || productUserGuid.isEmpty()) {
            return PulsateUserType.UNDEFINED;
        } else if (AppSession.getInstance().isTinEnabled()) {
            return PulsateUserType.BUSINESS_USER;
        }
        return PulsateUserType.RETAIL_USER;
    }

    /**
     * Update badge count of Pulsate.
     *
     * @param badgeNumber is the badge number to set
     * @return value of the updated badge number
     */
    private int updateBadgeCount(int badgeNumber) {
        setBadgeCount(badgeNumber);
        return badgeNumber;
    }

    /**
     * Called if the session is lost.
     * Opens the login screen.
     *
     * @param ctx context used to start the activity.
     */
    public static void openLoginActivity(Context ctx) {
        // FLAG_ACTIVITY_NEW_TASK is required when ctx is not an Activity, such as the application
        // context passed to the SDK listener.
        final Intent intent = new Intent(ctx, LoginActivity.class);

        // Store the time of the unauthorized event
        MarketingUtils.storeUnauthorizedTimestamp(new Date());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public final void setBadgeCount(int count) {
        badgeCount = count;
    }

    public final void updateUserNameIfEnabled(String customerName, boolean enabled) {
        if (enabled) {
            updateUserName(customerName);
        }
    }

    public final void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
    }

    /**
     * Applies the notification settings of the current user.
     *
     * @param customerName name used when no customer name is stored
     */
    @Override
    public void applyUserSettings(final String customerName) {
        // Only retail users are configured. Location updates need both fine-location permission
        // and push enabled, and the name is only sent when push is enabled.
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            boolean pushNotificationEnabled = MarketingState.isPushEnabled();
            this.getPulsateManager().setPushNotificationEnabled(pushNotificationEnabled);
            setLocationUpdates(hasLocationPermission() && pushNotificationEnabled);
            updateUserNameIfEnabled(customerName, pushNotificationEnabled);
        }
    }

    /**
     * Updates the marketing setting.
     *
     * @param enabled new value of the setting
     */
    @Override
    public void updateMarketingSetting(boolean enabled) {
        if (getUserType() == PulsateUserType.RETAIL_USER) {
            MarketingUtils.updateMarketingSetting(enabled,
                    new NotificationEventListener(NotificationEventListener.UPDATE_SETTING,
                            enabled));
        }
    }

    /**
     * Whether the user is subscribed.
     *
     * @return is subscribed
     */
    @Override
    public boolean isSubscribed() {
        if (getUserType() == PulsateUserType.RETAIL_USER) {
            return MarketingState.isSubscribed();
        }
        return false;
    }

    /**
     * Updates the marketing subscription.
     *
     * @param subscribe do subscribe or not
     */
    @Override
    public void updateSubscription(boolean subscribe) {
        if (getUserType() == PulsateUserType.RETAIL_USER) {
            // onSubscribed runs immediately. The accepted flag itself is only stored once the
            // listener sees a successful reply.
            MarketingUtils.updateMarketingAccepted(subscribe, new NotificationEventListener(NotificationEventListener.UPDATE_ACCEPTED, subscribe));
            if (subscribe) {
                MarketingState.onSubscribed();
            }
        }
    }

    /**
     * Shows the last message received while the user was unauthorized, if it is still pending.
     */
    @Override
    public void showPendingUnauthorizedMessage() {
        if (getUserType() == PulsateUserType.RETAIL_USER) {
            if (MarketingUtils.shouldDisplayPendingPush(new Date())) {
                getPulsateManager().showLastUnauthorizedMessage();
                // Cleared after showing, so the same pending message is shown at most once.
                MarketingUtils.clearUnauthorizedNotification();
            }
        }
    }

    /**
     * Checks the current time against the marketing state.
     *
     * @return boolean is in accepted time
     */
    @Override
    public boolean isInAcceptedTime() {
        if (getUserType() == PulsateUserType.RETAIL_USER) {
            return MarketingState.isInAcceptedTime(System.currentTimeMillis());
        }
        return false;
    }

    /**
     * Opens the login screen when Pulsate reports the user as unauthorized.
     *
     * @param ctx context used to open the login screen
     */
    @Override
    public void setUnauthorizedListener(Context ctx) {
        this.getPulsateManager().setUserUnauthorizedListener(()
                -> openLoginActivity(ctx));
    }

    /**
     * Disable notifications in case of app logout.
     */
    @Override
    public void disableNotifications() {
        // Not limited to retail users; runs for every user type on logout.
        this.getPulsateManager().setInAppNotificationEnabled(false);
        this.getPulsateManager().setUserAuthorized(false);
    }

    /**
     * Initializes the Pulsate manager once.
     *
     * @param application application
     */
    @Override
    public void init(Application application) {
        // Guarded so repeated calls neither register lifecycle callbacks twice nor replace the
        // manager.
        if (pulsateManager == null) {
            registerLifecycleCallbacks(application);
            pulsateManager = PulsateFactory.INSTANCE.getInstance();
            this.getPulsateManager().setNewThreadButtonEnabled(MarketingUtils.isMarketingEnabled());
            this.getPulsateManager().setBadgeUpdateListener(this::updateBadgeCount);
        }
    }

    /**
     * Utility function, displays the Pulsate Feed screen.
     */
    @Override
    public void showFeed() {
        if (getUserType() == PulsateUserType.RETAIL_USER) {
            AnalyticsTracker.trackSection(IfsAppSection.PUSH_MARKETING);
            AnalyticsTracker.trackState(IfsAppState.TRACK_PUSH_MARKETING_FEED);
            getPulsateManager().showFeed();
        }
    }

    /**
     * The method takes the badge count
     * from pulsate SDK.
     *
     * @return int badge count
     */
    @Override
    public int getBadgeCount() {
        return badgeCount;
    }

    /**
     * Notifies about a marketing state update for retail users.
     */
    @Override
    public void notifyMarketingStateUpdate() {
        if (getUserType() == PulsateUserType.RETAIL_USER) {
            MarketingState.notifyStateUpdate();
        }
    }

    /**
     * Resets the marketing state for retail users.
     */
    @Override
    public void resetMarketingState() {
        if (getUserType() == PulsateUserType.RETAIL_USER) {
            MarketingState.resetState();
        }
    }

    @Override
    public void showLastInAppNotification() {
        if (getUserType() == PulsateUserType.RETAIL_USER) {
            getPulsateManager().setInAppNotificationEnabled(true);
            getPulsateManager().showLastInAppNotification(true);
        }
    }

    /**
     * Whether the Pulsate user type is undefined.
     *
     * @return True if no user type could be determined and False otherwise
     */
    @Override
    public boolean isUserTypeUndefined() {
        return getUserType() == PulsateUserType.UNDEFINED;
    }

    /**
     * Starts Pulsate Session.
     */
    @Override
    public void startSession() {
        if (getUserType() == PulsateUserType.RETAIL_USER) {
            final String customerName = AppSession.getInstance().getProductUserGuid();
            // The product user GUID is the session alias and also the fallback first name passed
            // to applyUserSettings.
            getPulsateManager().startPulsateSessionForAlias(customerName,
                    new IPulsateRequestListener() {
                        @Override
                        public void onError(Throwable error) {
                            // Do nothing.
                        }

                        @Override
                        public void onSuccess() {
                            getPulsateManager().setPushNotificationEnabled(true);
                            getPulsateManager().setInAppNotificationEnabled(true);
                            getPulsateManager().setUserAuthorized(true);
                            MarketingUtils.updateMarketingSettingFromSession();
                            // Runs after enabling push so the stored marketing preference has the
                            // final say and can switch push and location off again.
                            PulsateMarketingNotificationsManager.this.applyUserSettings(customerName);
                        }
                    });
        }
    }

    @Override
    public void start() {
        startSession();
    }

    @Override
    public void stop() {
        if (getUserType() == PulsateUserType.RETAIL_USER) {
            setLocationUpdates(false);
        }
    }

    @Override
    public void register(String userGuid) {
        applyUserSettings(userGuid);
    }

    @Override
    public void setMarketingEnabled(boolean enabled) {
        updateMarketingSetting(enabled);
    }

    /**
     * Check whether permission is granted or not.
     *
     * @return permission status
     */
    public final boolean hasLocationPermission() {
        // Only fine location is checked; coarse location alone counts as no permission.
        int permissionStatus = PermissionUtils.getPermissionStatus(Utils.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionStatus == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns "" when no customer container is stored, which makes updateUserName use its
     * fallback.
     */
    public final String getCustomerName() {
        FICustomerDataContainer customerDataContainer = (FICustomerDataContainer) AppSession.getInstance().getDataContainer(FICustomerDataContainer.class.getName());
        if (customerDataContainer != null) {
            return customerDataContainer.getName();
        } else {
            return "";
        }
    }

    /**
     * With a comma the last of at most three tokens is the first name. "Doe, John" gives " John"
     * with its leading space, and "A, B, C, D" gives " C, D". Otherwise the first whitespace token
     * is used, so "John Smith" gives "John".
     */
    public final void updateUserName(String fallbackName) {
        String customerName = getCustomerName();
        if (customerName != null && !customerName.isEmpty()) {
            if (customerName.contains(",")) {
                String[] tokens = customerName.split(",", 3);
                getPulsateManager().updateFirstName(tokens[tokens.length - 1]);
            } else {
                String[] tokens = customerName.split("\\s", 3);
                getPulsateManager().updateFirstName(tokens[0]);
            }
        } else {
            getPulsateManager().updateFirstName(fallbackName);
        }
        // The last name is always cleared, and the sync pushes both attributes at once.
        getPulsateManager().updateLastName("");
        getPulsateManager().forceAttributeSync();
    }

    public final void setLocationUpdates(boolean isEnabled) {
        this.getPulsateManager().setLocationUpdatesEnabled(isEnabled);
    }

    /**
     * source selects which flag applyPreference stores: UPDATE_SETTING or UPDATE_ACCEPTED.
     */
    public class NotificationEventListener implements NetworkEventListener {

        static final int UPDATE_SETTING = 1;

        static final int UPDATE_ACCEPTED = 2;

        public final boolean isPushCampaignSelected;
        public final int source;

        public NotificationEventListener(int source, boolean isPushCampaignSelected) {
            this.isPushCampaignSelected = isPushCampaignSelected;
            this.source = source;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Store the flag locally when the update succeeded
            if (msg != null && msg.arg1 == 2002) {
                applyPreference();
                notifyMarketingStateUpdate();
            }
            PulsateMarketingNotificationsManager.this.applyUserSettings(AppSession.getInstance().getProductUserGuid());
        }

        public final void applyPreference() {
            switch (source) {
                case UPDATE_SETTING:
                    MarketingUtils.setMarketingSettingFlag(isPushCampaignSelected);
                    break;
                case UPDATE_ACCEPTED:
                    MarketingUtils.setMarketingAcceptedFlag(isPushCampaignSelected);
                    break;
                // Any other source stores nothing.
                default:
                    break;
            }
        }
    }

    /**
     * User type based on customer GUID.
     */
    public enum PulsateUserType {
        RETAIL_USER,
        BUSINESS_USER,
        UNDEFINED
    }
}
