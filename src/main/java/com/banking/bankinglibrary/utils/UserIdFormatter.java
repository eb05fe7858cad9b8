package com.banking.bankinglibrary.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * User ids and login secrets as the login code passes them around.
 * <ul>
 * <li>Values: {@link #normalize}, {@link #getUsername} and {@link #parse} give the user id as typed,
 * without surrounding blanks; {@link #format} gives the id (or secret) to send.</li>
 * <li>Secrets kept in the session are encoded with {@link #getFingerprint} so they are not held as
 * plain text; {@link #decode} and {@link #format} give them back.</li>
 * <li>Stored values: {@link #storeValue} / {@link #save} keep a user id in the app preferences under a
 * key, {@link #getStoredValue} reads it back and {@link #formatUserId} formats it.</li>
 * </ul>
 */
public final class UserIdFormatter {

    private static final String ENCODED_PREFIX = "enc:";

    private UserIdFormatter() {
    }

    /** The user id without surrounding blanks; null for null. */
    public static String normalize(String userId) {
        return userId == null ? null : userId.trim();
    }

    /** Same as {@link #normalize(String)}: the user name to log in and select the vault with. */
    public static String getUsername(String userName) {
        return normalize(userName);
    }

    /** The user id to show or edit; null when there is none. */
    public static String parse(String userId) {
        String normalized = normalize(userId);
        return TextUtils.isEmpty(normalized) ? null : normalized;
    }

    /**
     * The value to send: a secret encoded with {@link #getFingerprint} is decoded as it was given,
     * a user id is normalized. Null when there is nothing.
     */
    public static String format(String value) {
        if (value == null) {
            return null;
        }
        if (isEncoded(value)) {
            return decode(value);
        }
        return parse(value);
    }

    /** {@code secret} encoded for keeping in the session; null for null. */
    public static String getFingerprint(String secret) {
        if (secret == null) {
            return null;
        }
        return ENCODED_PREFIX + Base64.encodeToString(secret.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The secret {@code value} was encoded from by {@link #getFingerprint}; any other value as it is. */
    public static String decode(String value) {
        if (value == null || !isEncoded(value)) {
            return value;
        }
        byte[] bytes = Base64.decode(value.substring(ENCODED_PREFIX.length()), Base64.NO_WRAP);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Keeps {@code userId} as given under {@code key}. */
    public static void storeValue(String key, String userId) {
        SharedPrefs.putString(key, userId);
    }

    /** Same as {@link #storeValue(String, String)}. */
    public static void save(String key, String userId) {
        storeValue(key, userId);
    }

    /** The user id kept under {@code key}; null when none is kept. */
    public static String getStoredValue(String key) {
        return SharedPrefs.contains(key) ? SharedPrefs.getString(key) : null;
    }

    /** The user id kept under {@code key}, formatted by {@link #format(String)}. */
    public static String formatUserId(String key) {
        return format(getStoredValue(key));
    }

    private static boolean isEncoded(String value) {
        return value.startsWith(ENCODED_PREFIX);
    }
}
