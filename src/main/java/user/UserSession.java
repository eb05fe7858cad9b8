package user;

import app.session2.AppSession;

/**
 * The signed-in user, as the session knows them.
 */
public final class UserSession {

    private UserSession() {
    }

    /** The login id the user signed in with; null before a sign-in. */
    public static String getUserId() {
        return AppSession.getInstance().getCustomerNumber();
    }
}
