/*
 * Holds the end choice of a recurring transfer as a mutable pair of strings that can be passed in
 * a Parcel. Unlike the other schedule parts, it has setters, so the key and value can change after
 * construction. equals and hashCode read the current field values, so both results change after
 * any setter call.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a scheduled recurring transfer ends, as chosen on screen: the life type key
 * (see SubscriptionFrequencyCondition.RepeatFrequencyLifeType) and its value, such as the end date
 * or the number of transfers.
 */
public class SRTEndConfigurationData implements Parcelable {

    /**
     * Not final, so the setters can replace these fields. Either may be null, and both equals and
     * the Parcel round trip carry null through unchanged.
     */
    private String mEndsConfigKey;
    private String mEndsConfigValue;

    public SRTEndConfigurationData(String endsConfigKey, String endsConfigValue) {
        mEndsConfigKey = endsConfigKey;
        mEndsConfigValue = endsConfigValue;
    }

    protected SRTEndConfigurationData(Parcel source) {
        // Reads the key and then the value, the same order in which writeToParcel writes them.
        mEndsConfigKey = source.readString();
        mEndsConfigValue = source.readString();
    }

    public String getEndsConfigKey() {
        return mEndsConfigKey;
    }

    public void setEndsConfigKey(String endsConfigKey) {
        mEndsConfigKey = endsConfigKey;
    }

    public String getEndsConfigValue() {
        return mEndsConfigValue;
    }

    public void setEndsConfigValue(String endsConfigValue) {
        mEndsConfigValue = endsConfigValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SRTEndConfigurationData)) {
            return false;
        }
        SRTEndConfigurationData other = (SRTEndConfigurationData) o;
        // Compares both strings with null allowed. Two end choices whose fields are both null are
        // equal, while key "A" with value null differs from key "A" with value "5".
        return java.util.Objects.equals(mEndsConfigKey, other.mEndsConfigKey)
                && java.util.Objects.equals(mEndsConfigValue, other.mEndsConfigValue);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(mEndsConfigKey, mEndsConfigValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Key first, then value; the Parcel constructor depends on this order.
        dest.writeString(mEndsConfigKey);
        dest.writeString(mEndsConfigValue);
    }

    public static final Creator<SRTEndConfigurationData> CREATOR = new Creator<SRTEndConfigurationData>() {
        @Override
        public SRTEndConfigurationData createFromParcel(Parcel source) {
            return new SRTEndConfigurationData(source);
        }

        @Override
        public SRTEndConfigurationData[] newArray(int size) {
            return new SRTEndConfigurationData[size];
        }
    };
}
