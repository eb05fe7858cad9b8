package com.banking.bankinglibrary.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Freshness of the cached pre-login (unsecure) configuration, and its FI settings by name.
 * <p>
 * A successful configuration download calls {@link #markFresh()}, which records the time under
 * "lastTimeStamp" in {@link SharedPrefs}; a failed one resets that time to 0. The cached
 * configuration counts as available once a time is recorded and as expired
 * {@link #MAX_AGE_MS} after it.
 * <p>
 * FI settings are read by name from {@link SharedPrefs}, where the signed-in user's app settings
 * keep them ({@link #keepSettings}). A setting that is not there falls back to the given resource
 * (0 means no fallback).
 */
public final class ConfigFreshness {

    private static final String KEY_LAST_TIME_STAMP = "lastTimeStamp";

    /** The names of the FI settings kept last, comma-separated. */
    private static final String KEY_SETTING_NAMES = "fiSettingNames";

    /** Age after which the cached configuration is fetched again. */
    private static final long MAX_AGE_MS = 15 * 60 * 1000L;

    private ConfigFreshness() {
    }

    public static void markFresh() {
        SharedPrefs.putLong(KEY_LAST_TIME_STAMP, System.currentTimeMillis());
    }

    public static boolean isConfigAvailable() {
        return SharedPrefs.getLong(KEY_LAST_TIME_STAMP) > 0;
    }

    public static boolean isConfigExpired() {
        long age = System.currentTimeMillis() - SharedPrefs.getLong(KEY_LAST_TIME_STAMP);
        return age < 0 || age > MAX_AGE_MS;
    }

    public static boolean isFresh() {
        return isConfigAvailable() && !isConfigExpired();
    }

    /**
     * @param defaultResId bool, integer or string resource used when the FI has no such setting;
     *                     0 for none
     * @param name         setting name, e.g. "checkImagingEnabled"
     * @return the setting as text, or null when neither the FI nor the resource gives one
     */
    public static String getValue(int defaultResId, String name) {
        String value = SharedPrefs.getStringOrDefault(name, null);
        if (value != null) {
            return value;
        }
        if (defaultResId == 0) {
            return null;
        }
        Resources res = Utils.getAppContext().getResources();
        switch (res.getResourceTypeName(defaultResId)) {
            case "bool":
                return String.valueOf(res.getBoolean(defaultResId));
            case "integer":
                return String.valueOf(res.getInteger(defaultResId));
            default:
                return res.getString(defaultResId);
        }
    }

    /**
     * Keeps these FI settings by name in place of those kept before, none of which is left over;
     * null or empty keeps none, so that every setting falls back to its default.
     */
    public static void keepSettings(Map<String, String> settings) {
        for (String name : SharedPrefs.getStringOrDefault(KEY_SETTING_NAMES, "").split(",")) {
            SharedPrefs.remove(name);
        }
        Map<String, String> kept = settings == null ? new HashMap<>() : settings;
        for (Map.Entry<String, String> setting : kept.entrySet()) {
            SharedPrefs.putString(setting.getKey(), setting.getValue());
        }
        SharedPrefs.putString(KEY_SETTING_NAMES, TextUtils.join(",", kept.keySet()));
    }

    /**
     * Same as {@link #getValue(int, String)}.
     */
    public static String getSetting(int defaultResId, String name) {
        return getValue(defaultResId, name);
    }
}
