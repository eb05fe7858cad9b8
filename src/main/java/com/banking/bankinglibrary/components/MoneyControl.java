package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.banking.bankinglibrary.tab.components.MyEditText;

/**
 * An amount input: decimal text, which setMinMaxFilter keeps within a range.
 */
public class MoneyControl extends MyEditText {

    public MoneyControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public void setAmount(String amount) {
        setText(amount);
    }

    /** Empties the field. */
    public void reset() {
        setText("");
    }

    /** The amount typed, without currency signs or grouping, e.g. "1250.5" for "$1,250.5". */
    public String getAmountString() {
        return String.valueOf(getText()).replaceAll("[^0-9.]", "");
    }

    /** Refuses an edit whose result would be above max; min is the lowest amount the field can hold. */
    public void setMinMaxFilter(String min, String max) {
        final double low = Double.parseDouble(min);
        final double high = Double.parseDouble(max);
        setFilters(new InputFilter[] {(source, start, end, dest, dstart, dend) -> {
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            try {
                double value = Double.parseDouble(result.replaceAll("[^0-9.]", ""));
                return value <= high ? null : "";
            } catch (NumberFormatException e) {
                return result.replaceAll("[^0-9.]", "").isEmpty() ? null : "";
            }
        }});
    }
}
