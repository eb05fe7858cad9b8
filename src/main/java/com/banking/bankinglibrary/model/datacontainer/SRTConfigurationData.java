/*
 * Holds one recurring transfer schedule as an immutable value that can be passed between Android
 * components in a Parcel. writeToParcel writes the frequency as its enum name, then the start
 * date, then the repeats and end parts as nested parcelables. The Parcel constructor reads them
 * back in that same order, so a new field must go at the same position in both. equals and
 * hashCode cover all four parts and rely on the nested types' own equality, so two schedules built
 * separately compare equal when their values match.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequency;

/**
 * The schedule of a scheduled recurring transfer as chosen on screen: how often it repeats, the
 * start date (as shown, "MMM dd, yyyy"), on which days it runs and how it ends. Two schedules are
 * equal when all of these are, which tells whether an edit changed anything.
 */
public class SRTConfigurationData implements Parcelable {

    /**
     * Fields are final, so a changed schedule has to be a new instance.
     */
    private final RepeatFrequency mRepeatFrequency;
    private final String mStartDate;
    private final SRTRepeatsConfigurationData mRepeatsConfig;
    private final SRTEndConfigurationData mEndConfig;

    public SRTConfigurationData(RepeatFrequency repeatFrequency, String startDate,
                                SRTRepeatsConfigurationData repeatsConfig, SRTEndConfigurationData endConfig) {
        mRepeatFrequency = repeatFrequency;
        mStartDate = startDate;
        mRepeatsConfig = repeatsConfig;
        mEndConfig = endConfig;
    }

    protected SRTConfigurationData(Parcel source) {
        String frequency = source.readString();
        // A null name stays null rather than reaching valueOf, which throws on null. A name that
        // RepeatFrequency lacks makes valueOf throw IllegalArgumentException.
        mRepeatFrequency = frequency != null ? RepeatFrequency.valueOf(frequency) : null;
        mStartDate = source.readString();
        // Each nested part is read with its own class's loader so the Parcel can find that class's
        // CREATOR. A part written as null comes back null.
        mRepeatsConfig = source.readParcelable(SRTRepeatsConfigurationData.class.getClassLoader());
        mEndConfig = source.readParcelable(SRTEndConfigurationData.class.getClassLoader());
    }

    public RepeatFrequency getRepeatFrequency() {
        return mRepeatFrequency;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public SRTRepeatsConfigurationData getRepeatsConfig() {
        return mRepeatsConfig;
    }

    public SRTEndConfigurationData getEndConfig() {
        return mEndConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SRTConfigurationData)) {
            return false;
        }
        SRTConfigurationData other = (SRTConfigurationData) o;
        // Identity comparison is enough for the enum frequency and treats two nulls as equal.
        // Objects.equals gives the strings and nested parts the same null handling.
        return mRepeatFrequency == other.mRepeatFrequency
                && java.util.Objects.equals(mStartDate, other.mStartDate)
                && java.util.Objects.equals(mRepeatsConfig, other.mRepeatsConfig)
                && java.util.Objects.equals(mEndConfig, other.mEndConfig);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields that equals compares, so equal schedules always hash
        // alike.
        return java.util.Objects.hash(mRepeatFrequency, mStartDate, mRepeatsConfig, mEndConfig);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor: frequency name, start date, repeats
        // part, end part.
        dest.writeString(mRepeatFrequency != null ? mRepeatFrequency.name() : null);
        dest.writeString(mStartDate);
        dest.writeParcelable(mRepeatsConfig, flags);
        dest.writeParcelable(mEndConfig, flags);
    }

    public static final Creator<SRTConfigurationData> CREATOR = new Creator<SRTConfigurationData>() {
        @Override
        public SRTConfigurationData createFromParcel(Parcel source) {
            return new SRTConfigurationData(source);
        }

        @Override
        public SRTConfigurationData[] newArray(int size) {
            return new SRTConfigurationData[size];
        }
    };
}
