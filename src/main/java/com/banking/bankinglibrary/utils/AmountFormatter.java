package com.banking.bankinglibrary.utils;

/**
 * Money amounts as text: display form with the currency symbol and grouping (Utils.formatCurrency,
 * for example "1234.5" gives "$1,234.50"), and back to plain numbers.
 */
public final class AmountFormatter {

    private AmountFormatter() {
    }

    /** Display form of a plain amount; empty or unparsable text is returned unchanged. */
    public static String format(String amount) {
        return Utils.formatCurrency(amount);
    }

    /** Same as {@link #format(String)}. */
    public static String formatAmount(String amount) {
        return format(amount);
    }

    /** The amount without currency symbol, grouping commas or surrounding blanks; "" for blank text. */
    public static String toPlainAmount(String amount) {
        return Utils.stripCurrencyFormatting(amount);
    }

    /**
     * The amount as a number, formatted or not. Blank or unparsable text gives NaN, so every
     * comparison with it is false.
     */
    public static double parseAmount(String amount) {
        try {
            return Double.parseDouble(toPlainAmount(amount));
        } catch (NumberFormatException | NullPointerException e) {
            return Double.NaN;
        }
    }

    /**
     * The amount as a float, formatted or not.
     *
     * @throws NumberFormatException when the text is blank or not a number
     */
    public static float convertAmountStringToFloat(String amount) {
        return Float.parseFloat(toPlainAmount(amount));
    }
}
