package storage;

import com.banking.bankinglibrary.utils.SharedPrefs;

/**
 * Keeps the signed-in user's product user GUID in the app preferences, so it outlives the
 * in-memory session.
 */
public final class UsernameStore {

    private static final String KEY_PRODUCT_USER_GUID = "product_user_guid";

    private UsernameStore() {
    }

    /** Saves {@code username}; null removes the saved one. */
    public static void saveUsername(String username) {
        if (username == null) {
            SharedPrefs.remove(KEY_PRODUCT_USER_GUID);
        } else {
            SharedPrefs.putString(KEY_PRODUCT_USER_GUID, username);
        }
    }
}
