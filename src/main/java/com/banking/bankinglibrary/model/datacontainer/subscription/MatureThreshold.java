/*
 * Threshold for the MATURE event type whose editor value is a whole number; edits are truncated,
 * and invalid text leaves the current value in place.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;

import com.banking.bankinglibrary.utils.Utils;

public class MatureThreshold extends SubscriptionThreshold {

    /**
     * Constructor
     *
     * @param threshold Value
     */
    public MatureThreshold(final String threshold) {
        super(threshold);
    }

    /**
     * Constructor
     *
     * @param condition SubscriptionCondition
     */

    public MatureThreshold(SubscriptionCondition condition) {
        super(condition);
    }

    public MatureThreshold(Parcel source) {
        super(source);
    }

    @Override
    public boolean allowsDecimal() {
        return false;
    }

    @Override
    public String getEditorValue() {
        return mThreshold;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean matchesEventType(final EventTypeEnum eventType) {
        return (EventTypeEnum.MATURE == eventType);
    }

    @Override
    public void setEditorValue(final String value) {
        try {
            // Parses as a double and casts to int, which drops the fraction toward zero: "12.7"
            // gives "12", "-3.9" gives "-3", and values above the int range clamp to 2147483647.
            mThreshold = Integer.toString((int) Double.parseDouble(value));
        } catch (Throwable t) {
            Utils.logDebug("PN:Threshold", "Invalid Pay due threshold: " + value + " " + t.getMessage());
        }
    }
}
