package com.banking.bankinglibrary.components;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a number field's text within min..max: an edit that would make the text not a number, or a
 * number that no further digits could bring into the range, is refused.
 */
public class RangeInputFilter implements InputFilter {
    private final long min;
    private final long max;

    public RangeInputFilter(long min, long max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        try {
            long value = Long.parseLong(result);
            return canReachRange(value) ? null : "";
        } catch (NumberFormatException e) {
            return result.isEmpty() ? null : "";
        }
    }

    private boolean canReachRange(long value) {
        if (value >= min && value <= max) return true;
        if (value <= 0) return false;
        long low = value;
        long high = value;
        while (low <= max) {
            if (high >= min) return true;
            if (high > (Long.MAX_VALUE - 9) / 10) return false;
            low = low * 10;
            high = high * 10 + 9;
        }
        return false;
    }
}
