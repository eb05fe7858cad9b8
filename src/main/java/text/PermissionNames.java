package text;

import android.Manifest;
import android.os.Build;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Small string helpers the app uses for labels, config values and permission names.
 */
public final class PermissionNames {

    private PermissionNames() {
    }

    /** The text with its first character in upper case; null and "" come back as they are. */
    @Nullable
    public static String capitalize(@Nullable String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /** True when the text is neither null nor empty. */
    public static boolean isNotEmpty(@Nullable CharSequence text) {
        return text != null && text.length() > 0;
    }

    /** True when the text is null or empty. */
    public static boolean isNullOrEmpty(@Nullable CharSequence text) {
        return !isNotEmpty(text);
    }

    /**
     * The text with every occurrence of search replaced by replacement; the text comes back
     * unchanged when it or search is null or empty (a null replacement removes the matches).
     */
    @Nullable
    public static String replace(@Nullable String text, @Nullable String search, @Nullable String replacement) {
        if (isNullOrEmpty(text) || isNullOrEmpty(search)) {
            return text;
        }
        return text.replace(search, replacement == null ? "" : replacement);
    }

    /**
     * A config value reduced for comparison: lower case, letters and digits only
     * ("Google_Pay Push-Provision" becomes "googlepaypushprovision"); null becomes "".
     */
    public static String normalize(@Nullable String value) {
        if (value == null) {
            return "";
        }
        StringBuilder normalized = new StringBuilder(value.length());
        for (char c : value.toLowerCase(Locale.ROOT).toCharArray()) {
            if (Character.isLetterOrDigit(c)) {
                normalized.append(c);
            }
        }
        return normalized.toString();
    }

    /**
     * False for a runtime permission that does not exist on this device's Android version
     * (it is granted or not needed there, so it never counts as denied); true otherwise.
     */
    public static boolean isApplicable(@Nullable String permission) {
        if (permission == null) {
            return false;
        }
        switch (permission) {
            case Manifest.permission.POST_NOTIFICATIONS:
            case Manifest.permission.READ_MEDIA_IMAGES:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
            case Manifest.permission.BLUETOOTH_CONNECT:
            case Manifest.permission.BLUETOOTH_SCAN:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            default:
                return true;
        }
    }
}
