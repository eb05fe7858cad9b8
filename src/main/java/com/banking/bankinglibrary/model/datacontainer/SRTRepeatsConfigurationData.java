/*
 * Holds the day choice of a recurring transfer as two immutable strings that can be passed in a
 * Parcel. The Parcel constructor reads the on value and then the and value, mirroring
 * writeToParcel. Equality and hashing cover both strings, which lets the enclosing schedule's
 * comparison include this part.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * On which days a scheduled recurring transfer runs, as chosen on screen: the weekday or day of
 * month ("repeats on") and, for twice-monthly schedules, the second day of month ("and").
 */
public class SRTRepeatsConfigurationData implements Parcelable {

    /**
     * Either value may be null. Parcel.writeString and Objects.equals both accept null, so an
     * unset value stays unset after a round trip and still compares correctly.
     */
    private final String mRepeatsOnValue;
    private final String mRepeatsAndValue;

    public SRTRepeatsConfigurationData(String repeatsOnValue, String repeatsAndValue) {
        mRepeatsOnValue = repeatsOnValue;
        mRepeatsAndValue = repeatsAndValue;
    }

    protected SRTRepeatsConfigurationData(Parcel source) {
        mRepeatsOnValue = source.readString();
        mRepeatsAndValue = source.readString();
    }

    public String getRepeatsOnValue() {
        return mRepeatsOnValue;
    }

    public String getRepeatsAndValue() {
        return mRepeatsAndValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SRTRepeatsConfigurationData)) {
            return false;
        }
        SRTRepeatsConfigurationData other = (SRTRepeatsConfigurationData) o;
        // Both strings must match: on "15" and "30" is not equal to on "15" with a null and value.
        return java.util.Objects.equals(mRepeatsOnValue, other.mRepeatsOnValue)
                && java.util.Objects.equals(mRepeatsAndValue, other.mRepeatsAndValue);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(mRepeatsOnValue, mRepeatsAndValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The on value is written first and the and value second; the Parcel constructor reads in
        // this order.
        dest.writeString(mRepeatsOnValue);
        dest.writeString(mRepeatsAndValue);
    }

    public static final Creator<SRTRepeatsConfigurationData> CREATOR = new Creator<SRTRepeatsConfigurationData>() {
        @Override
        public SRTRepeatsConfigurationData createFromParcel(Parcel source) {
            return new SRTRepeatsConfigurationData(source);
        }

        @Override
        public SRTRepeatsConfigurationData[] newArray(int size) {
            return new SRTRepeatsConfigurationData[size];
        }
    };
}
