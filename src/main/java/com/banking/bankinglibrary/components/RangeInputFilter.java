package com.banking.bankinglibrary.components;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a number field's text within min..max: an edit that would make the number fall outside the
 * range, or not a number, is refused.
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
            return value >= min && value <= max ? null : "";
        } catch (NumberFormatException e) {
            return result.isEmpty() ? null : "";
        }
    }
}
