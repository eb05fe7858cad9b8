package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value settings, kept in the app's default SharedPreferences file
 * (package name + "_preferences", private mode). Reads of a missing key give the default named
 * in the method, or false / 0 / null. Writes are applied at once in memory and saved in the
 * background. Needs {@link Utils#setAppContext} to have run.
 */
public final class SharedPrefs {

    private SharedPrefs() {
    }

    private static SharedPreferences prefs() {
        Context context = Utils.getAppContext();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    /** Same as {@link #contains(String)}. */
    public static boolean containsKey(String key) {
        return contains(key);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** Same as {@link #putInt(String, int)}. */
    public static void save(String key, int value) {
        putInt(key, value);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static boolean getBooleanOrDefault(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    /** The stored flag, false when none is stored. */
    public static boolean getFlag(String key) {
        return getBoolean(key, false);
    }

    /** The stored flag, false when none is stored. */
    public static boolean get(String key) {
        return getBoolean(key, false);
    }

    public static int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    public static int getIntOrDefault(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    /** The stored string, null when none is stored. */
    public static String getString(String key) {
        return getStringOrDefault(key, null);
    }

    public static String getStringOrDefault(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /** Same as {@link #getString(String)}. */
    public static String getStringForKey(String key) {
        return getString(key);
    }

    public static String getStringForKey(String key, String defValue) {
        return getStringOrDefault(key, defValue);
    }
}
