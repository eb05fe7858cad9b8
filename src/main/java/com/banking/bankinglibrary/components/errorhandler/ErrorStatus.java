package com.banking.bankinglibrary.components.errorhandler;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What to do about an error and the message to show for it. The detail, when present, holds
 * what the service reported (its message and error code).
 */
public class ErrorStatus implements Parcelable {

    /** What the error dialog's button does. */
    public enum Action {
        /** Leave the screen. */
        BACK,
        /** Close the dialog. */
        DISMISS,
        /** The session has ended; the screen hands over to session timeout handling. */
        SESSION_TIMEOUT
    }

    private final Action action;
    private final String message;
    private final ErrorStatusContainer detail;

    public ErrorStatus(Action action, String message) {
        this(action, message, null);
    }

    public ErrorStatus(Action action, String message, ErrorStatusContainer detail) {
        this.action = action;
        this.message = message;
        this.detail = detail;
    }

    protected ErrorStatus(Parcel in) {
        int ordinal = in.readInt();
        action = ordinal < 0 ? null : Action.values()[ordinal];
        message = in.readString();
        detail = in.readParcelable(ErrorStatusContainer.class.getClassLoader());
    }

    public Action getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }

    /** The service's own error, or null. */
    public ErrorStatusContainer getDetail() {
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action == null ? -1 : action.ordinal());
        dest.writeString(message);
        dest.writeParcelable(detail, flags);
    }

    public static final Creator<ErrorStatus> CREATOR = new Creator<ErrorStatus>() {
        @Override
        public ErrorStatus createFromParcel(Parcel in) {
            return new ErrorStatus(in);
        }

        @Override
        public ErrorStatus[] newArray(int size) {
            return new ErrorStatus[size];
        }
    };
}
