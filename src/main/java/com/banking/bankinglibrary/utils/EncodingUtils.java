package com.banking.bankinglibrary.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes identifiers before they are handed to outside services.
 */
public final class EncodingUtils {

    private EncodingUtils() {
    }

    /** The text's UTF-8 bytes in Base64 (one line); "" for null. */
    public static String encode(String text) {
        return text == null ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
