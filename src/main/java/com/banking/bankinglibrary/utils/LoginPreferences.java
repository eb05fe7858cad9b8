package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

/**
 * A wrapper class for Android's SharedPreferences class
 *
 */
public final class LoginPreferences {
    public SharedPreferences sharedPreferences;

    /**
     * The name is URL-encoded, so the file on disk is the encoded name plus ".xml".
     * migratePreferences and sharedPrefsExist encode the same way to find it. Mode 0 is
     * MODE_PRIVATE.
     */
    public LoginPreferences(String preferencesName) {
        this.sharedPreferences = Utils.getAppContext().getSharedPreferences(Utils.urlEncode(preferencesName), 0);
    }

    /** The app's default preferences, through the context given. */
    public LoginPreferences(Context context) {
        this.sharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Moves the shared preferences stored under the first name to the second name
     * and deletes the old preferences file.
     * @param userInput the old preferences name
     * @param username  the new preferences name
     */
    public static void migratePreferences(String userInput, String username) {
        userInput = Utils.urlEncode(userInput);
        username = Utils.urlEncode(username);

        // Shared preferences are saved in /data/data/package_name/shared_prefs/shared_preference_name.xml
        // So, first get /data/data/
        String internalStorage = Utils.getAppContext().getFilesDir().getParentFile().getPath();

        // Add /shared_prefs/
        String sharedPrefsDirectory = internalStorage + "/shared_prefs/";

        // Nothing happens when no old file exists. When the new file already exists, the old data
        // is not merged; only the delete below runs.
        if (preferencesFileExists(sharedPrefsDirectory, userInput)) {
            File userInputFile = new File(sharedPrefsDirectory + userInput + ".xml");
            File usernameFile = new File(sharedPrefsDirectory + username + ".xml");
            if (!usernameFile.exists()) {
                //get the shared pref
                SharedPreferences deprecatedPrefs = Utils.getAppContext().getSharedPreferences(userInput, 0);
                //get the map
                Map<String, ?> deprecatedMap = deprecatedPrefs.getAll();
                // An old store with no entries is simply deleted.
                if (!deprecatedMap.isEmpty()) {
                    // move the old file to the new name, or copy its values if that fails
                    if (userInputFile.renameTo(new File(sharedPrefsDirectory + username + ".xml"))) {
                        // A successful rename leaves no old file behind, so returning here skips
                        // the delete.
                        return;
                    } else {
                        // This path runs when the rename fails. Only String values are copied;
                        // boolean, int, long, float and string-set entries are dropped.
                        SharedPreferences newUserLoginPrefs = Utils.getAppContext().getSharedPreferences(username, 0);
                        SharedPreferences.Editor editor = newUserLoginPrefs.edit();
                        for (Map.Entry<String, ?> entry : deprecatedMap.entrySet()) {
                            // only string values are copied
                            if (entry.getValue().getClass().equals(String.class)) {
                                editor.putString(entry.getKey(), (String) entry.getValue());
                            }
                        }
                        // The copy is committed before the old store is cleared, so the values
                        // already exist under the new name.
                        editor.commit();

                        // clear the old preferences
                        SharedPreferences.Editor depEditor = deprecatedPrefs.edit();
                        depEditor.clear();
                        depEditor.commit();
                    }
                }
            }
            // A failed delete is only logged; the caller is not told.
            if (!userInputFile.delete()) {
                Utils.logDebug("AppPreferences", "sharedPref delete failed");
            }
        }
    }

    /**
     * Checks if a shared preferences file exists
     * @param sharedPrefsDirectory  the shared prefs directory
     * @param role                  the shared prefs file name without extension
     * @return                      true if it exists, false otherwise
     */
    public static boolean preferencesFileExists(String sharedPrefsDirectory, String role) {
        boolean fileExists = true;

        // Check if the file already exists
        if (!new File(sharedPrefsDirectory + role + ".xml").exists()) fileExists = false;

        return fileExists;
    }

    /**
     * Checks if SharedPrefs exists for the given login ID
     *
     * @param username                the login ID to check for
     * @return                        true if they exist
     */
    public static boolean sharedPrefsExist(String username) {
        // A null or empty name returns false without touching the file system.
        if (TextUtils.isEmpty(username)) return false;
        // Shared preferences are saved in /data/data/package_name/shared_prefs/shared_preference_name.xml
        // So, first get /data/data/
        String internalStorage = Utils.getAppContext().getFilesDir().getParentFile().getPath();

        // Add /shared_prefs/
        String sharedPrefsDirectory = internalStorage + "/shared_prefs/";

        return preferencesFileExists(sharedPrefsDirectory, Utils.urlEncode(username));
    }

    /** Same as {@link #sharedPrefsExist(String)}. */
    public static boolean exists(String username) {
        return sharedPrefsExist(username);
    }

    /** Same as {@link #getString(String)}. */
    public String getValue(String key) {
        return getString(key);
    }

    /*
     * clear all preferences (for this file)
     */
    public synchronized void clearAll() {
        // commit() writes synchronously and blocks the calling thread until the file is written.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit(); // commits changes immediately
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    /**
     * Returns null for a missing key.
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    /*
     * check if preference exists
     */
    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit(); // commits changes immediately
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.commit(); // commits changes immediately
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit(); // commits changes immediately
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit(); // commits changes immediately
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit(); // commits changes immediately
    }

    /**
     * All entries are written as strings in a single commit, so they are stored together. A null
     * map throws.
     */
    public synchronized void putAll(Map<String, String> params) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String key : params.keySet()) {
            editor.putString(key, params.get(key));
        }
        editor.commit();
    }

    public synchronized void remove(String key) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }
}
