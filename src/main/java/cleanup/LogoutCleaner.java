package cleanup;

import android.app.Application;

import com.banking.bankinglibrary.utils.SharedPrefs;

import java.io.File;

/**
 * Removes what the signed-in user left on the device at logout: the stored user id and login
 * status, and the files in the app's cache directory. Device-level settings (remembered device,
 * saved user name, biometric keys) are kept.
 */
public final class LogoutCleaner {
    /** Keys of the user's stored data (UserPreferences' user id and AppSession's login status). */
    private static final String[] USER_KEYS = {"institutionUserId", "LOGIN_STATUS"};

    private LogoutCleaner() {
    }

    public static void clear(Application application) {
        for (String key : USER_KEYS) {
            SharedPrefs.remove(key);
        }
        if (application != null) {
            deleteContents(application.getCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }
}
