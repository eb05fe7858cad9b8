package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import vault.CryptoUtils;

/**
 * A named SharedPreferences file (for example a user's store, CryptoUtils.getUserStoreName()), or
 * the app's default preferences when built from a Context. Reads of a missing key give null or the
 * default passed in; writes are applied at once in memory and saved in the background.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(String name) {
        preferences = CryptoUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** True when a preferences file of that name has been written on this device. */
    public static boolean sharedPrefsExist(String name) {
        Context context = CryptoUtils.getContext();
        File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        return new File(prefsDir, name + ".xml").exists();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
