/*
 * Threshold for the PAYDUE event type, kept as a whole-number string; it can also be built with a
 * life time, which is set through the parent after the threshold is stored.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;

import com.banking.bankinglibrary.utils.Utils;

public class PayDueThreshold extends SubscriptionThreshold {

    /**
     * Constructs PayDueThreshold based on String value.
     *
     * @param threshold Value
     */
    public PayDueThreshold(final String threshold) {
        super(threshold);

    }

    /**
     * @param threshold Value
     * @param lifeTime  SubscriptionLifeTime
     */

    public PayDueThreshold(String threshold, int lifeTime) {
        super(threshold);
        // Runs after the parent constructor has stored the threshold.
        setLifeTime(lifeTime);
    }

    public PayDueThreshold(SubscriptionCondition condition) {
        super(condition);
    }

    public PayDueThreshold(Parcel source) {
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
        return (EventTypeEnum.PAYDUE == eventType);
    }

    @Override
    public void setEditorValue(String value) {
        try {
            // On a parse failure the catch leaves mThreshold unchanged and only logs, so a bad
            // edit such as "abc" is ignored; "NaN" parses and casts to 0.
            mThreshold = Integer.toString((int) Double.parseDouble(value));
        } catch (Throwable t) {
            Utils.logDebug("PN:Threshold", "Invalid Pay due threshold: " + value + " " + t.getMessage());
        }
    }

}
