/*
 * An immutable type, id and name that is written into a Parcel and rebuilt from it through
 * CREATOR. writeToParcel and createFromParcel must keep the same field order, int then id then
 * name, or the values come back in the wrong fields.
 */
package com.banking.bankinglibrary.adapters.transfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Names a row of the transfer chooser (its type, id and name), kept across a screen's recreation.
 */
public class RowTrackingStruct implements Parcelable {

    private final int type;
    private final String id;
    private final String name;

    public RowTrackingStruct(int type, String id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeString(id);
        out.writeString(name);
    }

    public static final Creator<RowTrackingStruct> CREATOR = new Creator<RowTrackingStruct>() {
        @Override
        public RowTrackingStruct createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the reads follow the write order.
            // Reordering them would swap id and name.
            return new RowTrackingStruct(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public RowTrackingStruct[] newArray(int size) {
            return new RowTrackingStruct[size];
        }
    };
}
