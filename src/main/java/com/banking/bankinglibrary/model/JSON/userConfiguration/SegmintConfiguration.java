/*
 * Holds promotion offer zone settings; the nested zone type can travel between screens as a
 * Parcelable. Its Parcel constructor and writeToParcel must handle fields in the same order:
 * zoneId, then a presence byte, then maxCount when present.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Promotion offer zones.
 */
public class SegmintConfiguration implements FeatureConfiguration {

    /**
     * One offer zone: its id and the most offers to show. Passed to the promotions screen in its
     * arguments.
     */
    public static class SegmintZoneConfig implements Parcelable {
        @SerializedName("zoneId")
        private String zoneId;
        @SerializedName("maxCount")
        private Integer maxCount;

        protected SegmintZoneConfig(Parcel in) {
            zoneId = in.readString();
            // A 0 byte stands for a null maxCount, and otherwise the int follows; for example,
            // maxCount 5 is written as byte 1 then 5 and read back as 5.
            maxCount = in.readByte() == 0 ? null : in.readInt();
        }

        public String getZoneId() {
            return zoneId;
        }

        public Integer getMaxCount() {
            return maxCount;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(zoneId);
            // The flag byte comes first so the reader knows whether an int follows; calling
            // writeInt on a null maxCount would unbox it and throw.
            if (maxCount == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(maxCount);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SegmintZoneConfig> CREATOR = new Creator<SegmintZoneConfig>() {
            @Override
            public SegmintZoneConfig createFromParcel(Parcel in) {
                return new SegmintZoneConfig(in);
            }

            @Override
            public SegmintZoneConfig[] newArray(int size) {
                return new SegmintZoneConfig[size];
            }
        };
    }
}
