package app.deeplink;

import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.utils.SharedPrefs;

/**
 * The two push-marketing flags of the user, kept in SharedPrefs: "accepted" (PUSH_MKT_ACCEPTED,
 * the user subscribed to marketing messages) and "setting" (PUSH_MKT_SETTING, marketing push
 * notifications switched on). A disclosure of that type in the session data records the consent,
 * so applying one sets its flag.
 */
public final class MarketingPreferences {

    static final String MARKETING_ACCEPTED_KEY = "PUSH_MKT_ACCEPTED";
    static final String MARKETING_SETTING_KEY = "PUSH_MKT_SETTING";

    private MarketingPreferences() {
    }

    public static void applyMarketingAcceptedDisclosure(Disclosure disclosure) {
        setMarketingAccepted(disclosure != null);
    }

    public static void setMarketingAccepted(boolean value) {
        SharedPrefs.putBoolean(MARKETING_ACCEPTED_KEY, value);
    }

    public static void applyMarketingSettingDisclosure(Disclosure disclosure) {
        setMarketingSetting(disclosure != null);
    }

    public static void setMarketingSetting(boolean value) {
        SharedPrefs.putBoolean(MARKETING_SETTING_KEY, value);
    }

    public static boolean isMarketingAccepted() {
        return SharedPrefs.getBoolean(MARKETING_ACCEPTED_KEY, false);
    }

    public static boolean isMarketingSetting() {
        return SharedPrefs.getBoolean(MARKETING_SETTING_KEY, false);
    }

    /** Forgets both flags (the marketing state is reset). */
    public static void clear() {
        SharedPrefs.remove(MARKETING_ACCEPTED_KEY);
        SharedPrefs.remove(MARKETING_SETTING_KEY);
    }
}
