/*
 * A mutable holder of an error's display data that can be written to a Parcel and rebuilt from
 * one. Setters fill it, writeToParcel flattens it, and the Parcel constructor reads it back.
 * ErrorStatus carries one as its detail and restores it with this class's loader.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The error a screen shows: title (text and resource id), message, the error and hint ids for
 * the dialog, the service error code and whether it is an invalid-time-stamp error. Kept in the
 * fragment's saved state, hence Parcelable. Ids are -1 when unset.
 */
public class ErrorStatusContainer implements Parcelable {
    private String title;
    private String message;
    private int titleId = -1;
    private int errorId = -1;
    private int hintId = -1;
    private boolean timeStampError;
    private String errorCode;

    /**
     * Starts with null strings, ids of -1 and timeStampError false. ErrorHandler sets only the
     * message and error code.
     */
    public ErrorStatusContainer() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Reordering either side
     * misaligns every later field, for example reading an int where a string was written.
     */
    protected ErrorStatusContainer(Parcel in) {
        title = in.readString();
        message = in.readString();
        titleId = in.readInt();
        errorId = in.readInt();
        hintId = in.readInt();
        timeStampError = in.readInt() != 0;
        errorCode = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getErrorId() {
        return errorId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public int getHintId() {
        return hintId;
    }

    public void setHintId(int hintId) {
        this.hintId = hintId;
    }

    public boolean isTimeStampError() {
        return timeStampError;
    }

    public void setTimeStampError(boolean timeStampError) {
        this.timeStampError = timeStampError;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeInt(titleId);
        dest.writeInt(errorId);
        dest.writeInt(hintId);
        // The flag travels as an int, 1 for true and 0 for false; the Parcel constructor treats
        // any nonzero value as true.
        dest.writeInt(timeStampError ? 1 : 0);
        dest.writeString(errorCode);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel, so it
     * has to stay public and keep this name.
     */
    public static final Creator<ErrorStatusContainer> CREATOR = new Creator<ErrorStatusContainer>() {
        @Override
        public ErrorStatusContainer createFromParcel(Parcel in) {
            return new ErrorStatusContainer(in);
        }

        @Override
        public ErrorStatusContainer[] newArray(int size) {
            // This only allocates the array; every entry stays null until the caller fills it.
            return new ErrorStatusContainer[size];
        }
    };
}
