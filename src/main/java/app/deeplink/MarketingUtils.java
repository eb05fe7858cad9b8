/*
 * Keeps two time-limited records in SharedPrefs and sends marketing disclosure updates. A pending
 * deeplink is stored as Gson JSON and a last-unauthorized-notification time as a millisecond long;
 * each counts as recent while no more than DEFAULT_CAMPAIGN_TIMEOUT seconds old. Disclosure
 * updates build an ESignDisclosureInfoObj, register it and its listener in AppSession under the
 * request id, and start NetworkService with that id. The FromSession methods read disclosures
 * already held in the session's FICustomerDataContainer and apply them to MarketingPreferences.
 */
package app.deeplink;

import android.content.Intent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.model.request.beans.ESignDisclosureInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.Utils;
import com.google.gson.Gson;

import app.session2.AppSession;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class MarketingUtils {

    private static final String TAG = "Pulsate:MarketingUtils";

    /**
     * Time (in seconds) before an unauthorized campaign or deeplink will expire.
     */
    private static final long DEFAULT_CAMPAIGN_TIMEOUT = 300L;
    /**
     * Holds the pending link as JSON; storePendingDeeplink writes it and getPendingDeeplink
     * removes it.
     */
    private static final String LAST_UNAUTHORISED_DEEP_LINK = "LAST_UNAUTHORISED_DEEP_LINK";
    private static final String LAST_UNATHORIZED_NOTIFICATION_KEY = "LAST_UNATHORIZED_NOTIFICATION_KEY";

    public static void clearUnauthorizedNotification() {
        SharedPrefs.remove(LAST_UNATHORIZED_NOTIFICATION_KEY);
    }

    /**
     * Reads and removes in one step, so a second call does not see the same link. Check
     * isPendingDeeplinkRecent first, as DeeplinkHandler.openPendingLink does.
     */
    public static PendingDeeplink getPendingDeeplink() {
        PendingDeeplink deepLink = new Gson().fromJson(SharedPrefs.getString(
            LAST_UNAUTHORISED_DEEP_LINK), PendingDeeplink.class);
        SharedPrefs.remove(LAST_UNAUTHORISED_DEEP_LINK);
        return deepLink;
    }

    public static boolean isPendingDeeplinkRecent() {
        if (SharedPrefs.contains(LAST_UNAUTHORISED_DEEP_LINK)) {
            //an expired deeplink is ignored
            PendingDeeplink deepLink = new Gson().fromJson(SharedPrefs.getString(
                LAST_UNAUTHORISED_DEEP_LINK), PendingDeeplink.class);
            // Counts whole seconds since the link was stored. convert truncates, so 300,999 ms is
            // 300 s and still recent, while 301,000 ms is 301 s and not.
            long setting = System.currentTimeMillis() - deepLink.getTimestamp();
            long timeout = TimeUnit.SECONDS.convert(setting, TimeUnit.MILLISECONDS);
            return timeout <= DEFAULT_CAMPAIGN_TIMEOUT;
        }
        return false;
    }

    public static boolean isMarketingEnabled() {
        return Utils.getBooleanResource(R.bool.marketing_chat_enabled);
    }

    public static void sendDisclosureUpdate(ESignDisclosureInfoObj disclosureInfoObj, NetworkEventListener networkEventListener) {
        SessionTimer.getInstance().cancelTimer();
        SessionTimer.getInstance().startTimer();

        AppSession appSession = AppSession.getInstance();
        // The request type is stored through setAccountIndex. The info object and the listener are
        // both keyed by the request id, the same id the service intent carries as its requestId
        // extra.
        appSession.setAccountIndex(disclosureInfoObj.getRequestType());
        appSession.putInfoObj(disclosureInfoObj, disclosureInfoObj.getRequestId());
        appSession.putNetworkListenerById(disclosureInfoObj.getRequestId(), networkEventListener);

        Intent intent = new Intent(Utils.getAppContext(), NetworkService.class);
        intent.putExtra("requestId", disclosureInfoObj.getRequestId());
        Utils.getAppContext().startService(intent);

        Utils.logDebug(TAG, "Disclosure update send");
    }

    /**
     * Returns the first disclosure whose type equals guid, ignoring case. Returns null when the
     * session has no customer container, its list is null or empty, or nothing matches.
     */
    public static Disclosure findDisclosure(String guid) {
        AppSession appSession = AppSession.getInstance();
        FICustomerDataContainer ficdc = (FICustomerDataContainer) appSession.getDataContainer(
            FICustomerDataContainer.class.getName());

        if (ficdc != null) {
            List<Disclosure> disclosures = ficdc.getDisclosures();

            if (disclosures != null && !disclosures.isEmpty()) {
                for (Disclosure disclosure : disclosures) {
                    if (guid.equalsIgnoreCase(disclosure.getType())) {
                        Utils.logDebug(TAG, "Marketing Disclosure present for GUID: " + guid + " = " + disclosure);
                        return disclosure;
                    }
                }
            }
        }

        Utils.logDebug(TAG, "No disclosure found for GUID: " + guid);
        return null;
    }

    /**
     * True while the stored notification time is no more than 300 seconds before date: a stored
     * 1,000,000 ms and a date of 1,250,000 ms give 250 s, so true. A date earlier than the stored
     * time gives a negative difference, which also passes. With no stored time the result is
     * false, and the key is not removed here.
     */
    public static boolean shouldDisplayPendingPush(Date date) {
        Utils.logDebug(TAG, "shouldDisplayPendingPushContent() BEGIN - " +
            "check for LAST_UNATHORIZED_NOTIFICATION_KEY");
        if (SharedPrefs.contains(LAST_UNATHORIZED_NOTIFICATION_KEY)) {
            long lastTimestamp = SharedPrefs.getLong(LAST_UNATHORIZED_NOTIFICATION_KEY);

            Utils.logDebug(TAG, "last timestamp: " + lastTimestamp);
            long differenceMs = date.getTime() - lastTimestamp;
            long differenceSeconds = TimeUnit.SECONDS
                .convert(differenceMs, TimeUnit.MILLISECONDS);
            Utils.logDebug(TAG, "seconds difference: " + differenceSeconds);

            if (differenceSeconds <= DEFAULT_CAMPAIGN_TIMEOUT) {
                //the old message is still valid
                Utils.logDebug(TAG, "displaying old message");
                Utils.logDebug(TAG, "shouldDisplayPendingPushContent() SUCCEED");
                return true;
            }
        }
        Utils.logDebug(TAG, "shouldDisplayPendingPushContent() FAIL");
        return false;
    }

    /**
     * Overwrites the single stored time; shouldDisplayPendingPush measures from it and
     * clearUnauthorizedNotification removes it.
     */
    public static void storeUnauthorizedTimestamp(Date date) {
        Utils.logDebug(TAG, "storing last unauthorized timestamp");
        SharedPrefs.putLong(LAST_UNATHORIZED_NOTIFICATION_KEY, date.getTime());
    }

    /**
     * Replaces any earlier pending link, since only one key is used.
     */
    public static void storePendingDeeplink(PendingDeeplink deeplink) {
        SharedPrefs.putString(LAST_UNAUTHORISED_DEEP_LINK,
            new Gson().toJson(deeplink));
    }

    /**
     * Builds an update for one disclosure type: the FIID comes from a string resource, the
     * customer id from the session's product user guid, and the date is written as yyyy-MM-dd. The
     * existing flag records whether the session already holds a disclosure of this guid. The
     * update is then sent through sendDisclosureUpdate.
     */
    public static void updateDisclosure(String guid, boolean value, NetworkEventListener networkEventListener) {
        Utils.logDebug(TAG, "Updating the disclosure information for PULS_MARKETING with " + value);

        String productUserGuid = AppSession.getInstance().getProductUserGuid();
        ESignDisclosureInfoObj disclosureInfoObj = new ESignDisclosureInfoObj();
        disclosureInfoObj.setFIID(Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
        disclosureInfoObj.setDisclosureType(guid);
        disclosureInfoObj.setFICustomerId(productUserGuid);
        disclosureInfoObj.setUpdatedDate(DateFormatter.formatCurrentDate("yyyy-MM-dd"));
        disclosureInfoObj.setAccepted(value);
        disclosureInfoObj.setExistingDisclosure(findDisclosure(guid) != null);

        sendDisclosureUpdate(disclosureInfoObj, networkEventListener);
    }

    public static void updateMarketingAccepted(boolean value, NetworkEventListener networkEventListener) {
        updateDisclosure("PUSH_MKT_ACCEPTED", value, networkEventListener);
    }

    /**
     * Applies the session's PUSH_MKT_ACCEPTED disclosure to local preferences; without one, the
     * preferences are left as they are.
     */
    public static void updateMarketingAcceptedFromSession() {
        Utils.logDebug(TAG, "updateMarketingAcceptedFromSessionData()");
        Disclosure disclosure = findDisclosure("PUSH_MKT_ACCEPTED");
        if (disclosure != null) {
            MarketingPreferences.applyMarketingAcceptedDisclosure(disclosure);
        }
    }

    public static void setMarketingAcceptedFlag(boolean value) {
        MarketingPreferences.setMarketingAccepted(value);
    }

    public static void updateMarketingSetting(boolean value, NetworkEventListener networkEventListener) {
        updateDisclosure("PUSH_MKT_SETTING", value, networkEventListener);
    }

    /**
     * Does the same as the method above, for PUSH_MKT_SETTING.
     */
    public static void updateMarketingSettingFromSession() {
        Utils.logDebug(TAG, "updateMarketingSettingFromSessionData()");
        Disclosure disclosure = findDisclosure("PUSH_MKT_SETTING");
        if (disclosure != null) {
            MarketingPreferences.applyMarketingSettingDisclosure(disclosure);
        }
    }

    public static void setMarketingSettingFlag(boolean value) {
        MarketingPreferences.setMarketingSetting(value);
    }

    /**
     * Works only from disclosures already in the session and sends no request. Both types are
     * applied, accepted first and then setting.
     */
    public static void refreshSubscriptionStatus() {
        Utils.logDebug(TAG, "updatePushCampaignSubscriptionStatusFromServer()");

        updateMarketingAcceptedFromSession();
        updateMarketingSettingFromSession();
    }
}
