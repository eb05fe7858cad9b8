package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The condition of a push notification subscription, edited as text in the condition editor.
 * Each kind of condition belongs to one event type.
 */
public abstract class SubscriptionCondition implements Parcelable {

    protected SubscriptionCondition() {
    }

    protected SubscriptionCondition(Parcel source) {
    }

    /**
     * @return the condition as the editor shows it
     */
    public abstract String getEditorValue();

    /**
     * Takes the value the user typed; invalid input leaves the condition unchanged.
     */
    public abstract void setEditorValue(String value);

    /**
     * @return true when the user may change the condition
     */
    public abstract boolean isEditable();

    /**
     * @return true when this condition applies to the event type
     */
    public abstract boolean matchesEventType(EventTypeEnum eventType);

    /**
     * @return true when no condition value is set
     */
    public abstract boolean hasNoCondition();

    @Override
    public int describeContents() {
        return 0;
    }
}
