/*
 * Holds the push subscription state of one account and event type, and carries it between Android
 * components as a Parcel. writeToParcel writes the id, account, event type name and push flag,
 * then a presence flag followed by the condition's own fields; the parcel constructor must read
 * them back in the same order. The concrete condition class is picked from the event type: MATURE
 * gives MatureThreshold and any other type, null included, gives PayDueThreshold. Both reading
 * from a parcel and copying use this rule. Equality and hashing use only the id, the account and
 * the type.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ties a push notification subscription to one account and event type: the condition, whether
 * push is on, and the id of the stored subscription (null until the service stores it). Two links
 * are equal when they have the same subscription id, account and event type.
 */
public class SubscriptionLink implements Parcelable {

    /**
     * Null until the service stores the subscription, and set back to null by clearSubscriptionID.
     */
    private String mSubscriptionId;
    private String mAccountIdentifier;
    private EventTypeEnum mEventType;
    private SubscriptionCondition mSubscriptionCondition;
    private boolean mPushOn;

    public SubscriptionLink(final String subscriptionId,
                            final String accountIdentifier,
                            final EventTypeEnum eventType,
                            final SubscriptionCondition subscriptionCondition,
                            final boolean pushOn) {
        mSubscriptionId = subscriptionId;
        mAccountIdentifier = accountIdentifier;
        mEventType = eventType;
        mSubscriptionCondition = subscriptionCondition;
        mPushOn = pushOn;
    }

    /**
     * Copies the other link; the condition is copied, not shared.
     */
    public SubscriptionLink(final SubscriptionLink other) {
        reset(other);
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a change to either method must be made
     * in both.
     */
    private SubscriptionLink(final Parcel source) {
        mSubscriptionId = source.readString();
        mAccountIdentifier = source.readString();
        String type = source.readString();
        // An unknown or null name gives a null type, and readCondition then builds a
        // PayDueThreshold.
        mEventType = EventTypeEnum.fromString(type);
        // Only 1 reads as true, and writeToParcel writes 1 for true.
        mPushOn = source.readInt() == 1;
        // The condition's fields follow only when the writer set this flag to 1; otherwise the
        // condition stays null.
        if (source.readInt() == 1) {
            mSubscriptionCondition = readCondition(mEventType, source);
        }
    }

    /**
     * The chosen class's parcel constructor reads the condition fields that come next in the
     * parcel.
     */
    private static SubscriptionCondition readCondition(final EventTypeEnum type, final Parcel source) {
        if (type == EventTypeEnum.MATURE) {
            return new MatureThreshold(source);
        }
        return new PayDueThreshold(source);
    }

    /**
     * Returns a new instance, so editing this link's condition in the editor never changes the
     * other link's condition.
     */
    private static SubscriptionCondition copyCondition(final EventTypeEnum type, final SubscriptionCondition condition) {
        if (condition == null) {
            return null;
        }
        if (type == EventTypeEnum.MATURE) {
            return new MatureThreshold(condition);
        }
        return new PayDueThreshold(condition);
    }

    /**
     * Takes every value of the other link, such as the stored copy the service sent back.
     */
    public void reset(final SubscriptionLink other) {
        mSubscriptionId = other.mSubscriptionId;
        mAccountIdentifier = other.mAccountIdentifier;
        mEventType = other.mEventType;
        // Uses the other link's type, so the copied condition class agrees with the type that is
        // copied with it.
        mSubscriptionCondition = copyCondition(other.mEventType, other.mSubscriptionCondition);
        mPushOn = other.mPushOn;
    }

    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    /**
     * Forgets the stored subscription, as after the service deleted it.
     */
    public void clearSubscriptionID() {
        // The id is part of equals and hashCode, so clearing it changes both; a link kept in a
        // hash-based collection should be taken out before this call.
        mSubscriptionId = null;
    }

    public String getAccountIdentifier() {
        return mAccountIdentifier;
    }

    public EventTypeEnum getEventType() {
        return mEventType;
    }

    public SubscriptionCondition getSubscriptionCondition() {
        return mSubscriptionCondition;
    }

    public boolean isPushOn() {
        return mPushOn;
    }

    public void setPushOn(final boolean pushOn) {
        mPushOn = pushOn;
    }

    /**
     * @return true when the other link is for the same account and event type
     */
    public boolean isMatchingAccountAndType(final SubscriptionLink other) {
        if (other == null) {
            return false;
        }
        // Enum values compare by identity; two null accounts match, so two links with no account
        // and the same type match.
        return mEventType == other.mEventType
                && (mAccountIdentifier == null ? other.mAccountIdentifier == null
                : mAccountIdentifier.equals(other.mAccountIdentifier));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SubscriptionLink)) {
            return false;
        }
        SubscriptionLink other = (SubscriptionLink) o;
        // Two links not yet stored (both ids null) for the same account and type are equal.
        return isMatchingAccountAndType(other)
                && (mSubscriptionId == null ? other.mSubscriptionId == null : mSubscriptionId.equals(other.mSubscriptionId));
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals; the condition and the push flag are left
        // out, so changing them keeps the hash.
        int result = mSubscriptionId != null ? mSubscriptionId.hashCode() : 0;
        result = 31 * result + (mAccountIdentifier != null ? mAccountIdentifier.hashCode() : 0);
        return 31 * result + (mEventType != null ? mEventType.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Shows the condition's editor text instead of the object.
        return "SubscriptionLink{" +
                "mSubscriptionId='" + mSubscriptionId + '\'' +
                ", mAccountIdentifier='" + mAccountIdentifier + '\'' +
                ", mEventType=" + mEventType +
                ", mCondition=" + (mSubscriptionCondition != null ? mSubscriptionCondition.getEditorValue() : null) +
                ", mPushOn=" + mPushOn +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSubscriptionId);
        dest.writeString(mAccountIdentifier);
        // The name is what EventTypeEnum.fromString reads back; a null type is written as a null
        // string.
        dest.writeString(mEventType != null ? mEventType.name() : null);
        dest.writeInt(mPushOn ? 1 : 0);
        // Presence flag that tells the reader whether condition fields follow.
        dest.writeInt(mSubscriptionCondition != null ? 1 : 0);
        if (mSubscriptionCondition != null) {
            mSubscriptionCondition.writeToParcel(dest, flags);
        }
    }

    /**
     * Android uses this creator to rebuild links from a Parcel, alone or in arrays.
     */
    public static final Creator<SubscriptionLink> CREATOR = new Creator<SubscriptionLink>() {
        @Override
        public SubscriptionLink createFromParcel(Parcel source) {
            return new SubscriptionLink(source);
        }

        @Override
        public SubscriptionLink[] newArray(int size) {
            return new SubscriptionLink[size];
        }
    };
}
