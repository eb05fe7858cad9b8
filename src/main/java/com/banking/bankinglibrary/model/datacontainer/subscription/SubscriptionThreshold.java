package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;
import android.text.TextUtils;

/**
 * A condition given by a threshold value (for example the days before a payment is due) and the
 * subscription's life time.
 */
public abstract class SubscriptionThreshold extends SubscriptionCondition {

    protected String mThreshold;

    protected int mLifeTime;

    protected SubscriptionThreshold(final String threshold) {
        mThreshold = threshold;
    }

    /**
     * Takes the threshold and life time of another threshold, or the editor value of any other
     * condition.
     */
    protected SubscriptionThreshold(final SubscriptionCondition condition) {
        if (condition instanceof SubscriptionThreshold) {
            mThreshold = ((SubscriptionThreshold) condition).mThreshold;
            mLifeTime = ((SubscriptionThreshold) condition).mLifeTime;
        } else if (condition != null) {
            mThreshold = condition.getEditorValue();
        }
    }

    protected SubscriptionThreshold(final Parcel source) {
        super(source);
        mThreshold = source.readString();
        mLifeTime = source.readInt();
    }

    /**
     * @return true when the threshold may have a fractional part
     */
    public abstract boolean allowsDecimal();

    public void setLifeTime(final int lifeTime) {
        mLifeTime = lifeTime;
    }

    @Override
    public boolean hasNoCondition() {
        return TextUtils.isEmpty(mThreshold);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mThreshold);
        dest.writeInt(mLifeTime);
    }
}
