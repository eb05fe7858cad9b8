package prefs;

import com.banking.bankinglibrary.utils.SharedPrefs;

import app.session2.AppSession;

/**
 * The signed-in user's settings. The login flag is the session's (AppSession, which also persists
 * it as LOGIN_STATUS); user id, push token and the widget flag are kept in SharedPrefs, so they
 * read back whatever is stored at that moment (empty / false after the stored data is cleared).
 */
public final class UserPreferences {
    private static final String USER_ID_KEY = "institutionUserId";
    private static final String PUSH_TOKEN_KEY = "pushToken";
    private static final String WIDGET_ENABLED_KEY = "widgetEnabled";

    private static final UserPreferences INSTANCE = new UserPreferences();

    private UserPreferences() {
    }

    public static UserPreferences getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return AppSession.getInstance().isLoggedIn();
    }

    public void setLoggedIn(boolean loggedIn) {
        AppSession.getInstance().setLoggedIn(loggedIn);
    }

    /**
     * The persisted login status is checked only while this process holds no logged-in session:
     * a stored LOGIN_STATUS of true then belongs to a session that did not end cleanly.
     */
    public boolean isLoginStatusCheckEnabled() {
        return !isLoggedIn();
    }

    public String getUserId() {
        return SharedPrefs.getStringOrDefault(USER_ID_KEY, "");
    }

    public String getPushToken() {
        return SharedPrefs.getStringOrDefault(PUSH_TOKEN_KEY, "");
    }

    public void setPushToken(String pushToken) {
        SharedPrefs.putString(PUSH_TOKEN_KEY, pushToken);
    }

    public boolean isWidgetEnabled() {
        return SharedPrefs.getBoolean(WIDGET_ENABLED_KEY, false);
    }

    public void setWidgetEnabled(boolean enabled) {
        SharedPrefs.putBoolean(WIDGET_ENABLED_KEY, enabled);
    }
}
