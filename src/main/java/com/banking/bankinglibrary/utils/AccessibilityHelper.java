package com.banking.bankinglibrary.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.banking.bankinglibrary.R;

import java.util.List;

/**
 * Helper class for accessibility (TalkBack).
 */
public class AccessibilityHelper {

    /**
     * Interleave zero width no-break spaces into a String.
     */
    public static String interleaveZeroWidth(String input) {
        StringBuilder sb = new StringBuilder();
        // Every character, including the last, is followed by the marker: "ab" becomes "a",
        // marker, "b", marker, doubling the length. Null input throws.
        for(int i = 0; i < input.length(); i++) {
            sb.append(input.charAt(i));
            sb.append('\uFEFF');
        }
        return sb.toString();
    }

    /**
     * Formats the given String currency value as a dollar amount for accessibility text.
     */
    public static String formatAmountForAccessibility(String amount) {
        String formattedCurrency = Utils.formatCurrency(amount);
        if(!TextUtils.isEmpty(formattedCurrency)) {
            String currencyFormat = Utils.getCurrencyFormat();
            // Moves a leading minus after the symbol. With a currency format of "$", "-$5.00"
            // becomes "$-5.00". substring(2) assumes a one-character symbol.
            if(formattedCurrency.indexOf(currencyFormat) == 1 && formattedCurrency.indexOf("-") == 0) {
                formattedCurrency = currencyFormat + "-" + formattedCurrency.substring(2);
            }
            // The result is formatted again only to detect zero. Only an exact "$0.00" is replaced
            // by the zero_dollars text.
            String strippedCurrency = Utils.formatCurrency(formattedCurrency);
            if(strippedCurrency.equals("$0.00")) {
                formattedCurrency = Utils.getStringResource(R.string.zero_dollars);
            }
        } else {
            formattedCurrency = "";
        }
        return formattedCurrency;
    }

    /**
     * Formats the given String currency value as a dollar amount for accessibility text.
     */
    public static String formatAmountForAccessibilityInPlace(String amount) {
        String formattedCurrency;
        // Unlike formatAmountForAccessibility, the input is not formatted first, so it must
        // already be a formatted currency string.
        if(!TextUtils.isEmpty(amount)) {
            formattedCurrency = amount;
            String currencyFormat = Utils.getCurrencyFormat();
            if(formattedCurrency.indexOf(currencyFormat) == 1 && formattedCurrency.indexOf("-") == 0) {
                formattedCurrency = currencyFormat + "-" + formattedCurrency.substring(2);
            }
            String strippedCurrency = Utils.formatCurrency(formattedCurrency);
            if(strippedCurrency.equals("$0.00")) {
                formattedCurrency = Utils.getStringResource(R.string.zero_dollars);
            }
            return formattedCurrency;
        } else {
            formattedCurrency = "";
        }
        return formattedCurrency;
    }

    /**
     * Check if the user has enabled accessibility services.
     *
     * @param context the context.
     * @return true if accessibility services are enabled.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        boolean isAccessibilityEnabled = false;
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if(manager != null) {
            isAccessibilityEnabled = manager.isEnabled();
        }
        return isAccessibilityEnabled;
    }

    /**
     * Check if a spoken accessibility service is active.
     *
     * @param context the context.
     * @return true if a spoken accessibility service is active.
     */
    public static boolean isScreenReaderOn(Context context) {
        return isAccessibilityServiceActive(context);
    }

    /** Same as formatAmountForAccessibility. */
    public static String formatAmountForSpeech(String amount) {
        return formatAmountForAccessibility(amount);
    }

    /** Same as isScreenReaderOn. */
    public static boolean isAccessibilityServiceActive(Context context) {
        boolean isAccessibilityServiceActive = false;
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if(manager != null) {
            // Only services giving spoken feedback count, so an enabled non-spoken service alone
            // returns false.
            List<AccessibilityServiceInfo> activeServices = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
            if(activeServices != null && !activeServices.isEmpty()) {
                isAccessibilityServiceActive = true;
            }
        }
        return isAccessibilityServiceActive;
    }

    /**
     * Perform an announcement using the given string resource.
     *
     * @param context       the context to get the resources and system services for the announcement.
     * @param stringResource the string resource.
     */
    public static void announceResource(Context context, int stringResource) {
        String msg = Utils.getStringResource(stringResource);
        announce(context, msg);
    }

    /**
     * Perform an announcement to the user only if the accessibility service is enabled.
     *
     * @param context      the context to get the system service and text event type.
     * @param msg the message to announce.
     */
    public static void announce(Context context, CharSequence msg) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Silent when accessibility is off, the manager is unavailable, or msg is null.
        if(manager != null && manager.isEnabled() && msg != null) {
            AccessibilityEvent e = AccessibilityEvent.obtain();
            e.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            e.getText().add(msg);
            manager.sendAccessibilityEvent(e);
        }
    }
}
