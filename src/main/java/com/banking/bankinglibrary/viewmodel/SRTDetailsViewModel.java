/*
 * Holds the details of one scheduled transfer for a screen mode and carries them between screens
 * as a Parcelable. create copies the id and memo from a ScheduledTransferViewModel and adds five
 * labelled rows in display order. The parcel constructor and writeToParcel must read and write the
 * same fields in the same sequence. The message and button maps are always empty here.
 */
package com.banking.bankinglibrary.viewmodel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.utils.AppConstants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the scheduled transfer details screen shows in a mode: a header, the transfer's rows (label
 * string resource to value), messages and buttons (label string resource to the intent it starts).
 * A scheduled transfer's details list its accounts, amount, frequency and start date.
 */
public class SRTDetailsViewModel implements Parcelable {

    /** A row's value, with an optional second line under it. */
    public static class DataEntry {
        private final String value;
        private final String extendedValue;

        public DataEntry(String value, String extendedValue) {
            this.value = value;
            this.extendedValue = extendedValue;
        }

        public String getValue() {
            return value;
        }

        public String getExtendedValue() {
            return extendedValue;
        }
    }

    private final AppConstants.SRTScreenMode mode;
    private final String subscriptionId;
    private final String headerText;
    /**
     * Keyed by each label's string resource id; LinkedHashMap keeps insertion order, so the rows
     * come back as From, To, Amount, Repeats, Start date.
     */
    private final Map<Integer, DataEntry> transactionEntries = new LinkedHashMap<>();

    private SRTDetailsViewModel(AppConstants.SRTScreenMode mode, String subscriptionId, String headerText) {
        this.mode = mode;
        this.subscriptionId = subscriptionId;
        this.headerText = headerText;
    }

    public static SRTDetailsViewModel create(AppConstants.SRTScreenMode mode, ScheduledTransferViewModel transfer) {
        // The transfer's memo becomes the header text.
        SRTDetailsViewModel model = new SRTDetailsViewModel(mode, transfer.getId(), transfer.getMemoText());
        model.add(R.string.transfer_dialog_from, transfer.getFromAccount());
        model.add(R.string.transfer_dialog_to, transfer.getToAccount());
        model.add(R.string.transfer_dialog_amount, transfer.getAmount());
        model.add(R.string.transfer_dialog_repeats, transfer.getFrequencyText());
        model.add(R.string.srt_start_date_label, transfer.getTransferDate());
        return model;
    }

    /**
     * Rows added here have no second line. Adding a label twice replaces its value but keeps the
     * row in its first position.
     */
    private void add(int label, String value) {
        transactionEntries.put(label, new DataEntry(value, null));
    }

    public AppConstants.SRTScreenMode getMode() {
        return mode;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getHeaderText() {
        return headerText;
    }

    /**
     * Returns the live map, so a caller's changes alter this model and what it later writes to a
     * parcel.
     */
    public Map<Integer, DataEntry> getTransactionEntries() {
        return transactionEntries;
    }

    /**
     * A new empty map on each call; nothing in this class fills it.
     */
    public Map<String, LocalizationLabel> getMessageEntries() {
        return new LinkedHashMap<>();
    }

    public Map<Integer, Intent> getButtonEntries() {
        return new LinkedHashMap<>();
    }

    /**
     * Reads back in writeToParcel's order: mode name, id, header, the row count, then each row's
     * label, value and second line. Changing one side alone misreads the parcel.
     */
    protected SRTDetailsViewModel(Parcel in) {
        mode = AppConstants.SRTScreenMode.valueOf(in.readString());
        subscriptionId = in.readString();
        headerText = in.readString();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            transactionEntries.put(in.readInt(), new DataEntry(in.readString(), in.readString()));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mode.name());
        dest.writeString(subscriptionId);
        dest.writeString(headerText);
        // The count comes before the rows so the reader knows how many label, value and
        // second-line groups follow. Null strings are written as null and read back as null.
        dest.writeInt(transactionEntries.size());
        for (Map.Entry<Integer, DataEntry> entry : transactionEntries.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeString(entry.getValue().getValue());
            dest.writeString(entry.getValue().getExtendedValue());
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    public static final Creator<SRTDetailsViewModel> CREATOR = new Creator<SRTDetailsViewModel>() {
        @Override
        public SRTDetailsViewModel createFromParcel(Parcel in) {
            return new SRTDetailsViewModel(in);
        }

        @Override
        public SRTDetailsViewModel[] newArray(int size) {
            return new SRTDetailsViewModel[size];
        }
    };
}
