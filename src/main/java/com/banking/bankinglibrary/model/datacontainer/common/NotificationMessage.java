/*
 * An ALERT entry of the message centre that adds three strings for an optional confirmation
 * dialog: its title, its text and its action button label. Each has a plain getter and setter and
 * stays null until set. Parcelling writes the base fields, then the title, text and button text,
 * and the parcel constructor reads them back in that same order.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;

import com.banking.bankinglibrary.utils.AppConstants;

/**
 * An alert in the message centre. Tapping it may offer a confirmation dialog built from the
 * dialog title, text and action button text.
 */
public class NotificationMessage extends BaseMessage {

    private String mNotificationDialogTitle;
    private String mNotificationDialogText;
    private String mNotificationDialogActionButtonText;

    public NotificationMessage() {
        super(AppConstants.MessageTypeEnum.ALERT);
    }

    public String getNotificationDialogTitle() {
        return mNotificationDialogTitle;
    }

    public void setNotificationDialogTitle(String notificationDialogTitle) {
        mNotificationDialogTitle = notificationDialogTitle;
    }

    public String getNotificationDialogText() {
        return mNotificationDialogText;
    }

    public void setNotificationDialogText(String notificationDialogText) {
        mNotificationDialogText = notificationDialogText;
    }

    public String getNotificationDialogActionButtonText() {
        return mNotificationDialogActionButtonText;
    }

    public void setNotificationDialogActionButtonText(String notificationDialogActionButtonText) {
        mNotificationDialogActionButtonText = notificationDialogActionButtonText;
    }

    /**
     * The order must match writeToParcel. All three values are strings, so swapping two reads
     * raises no error; it would, for example, show the dialog text as its title.
     */
    protected NotificationMessage(Parcel source) {
        super(source);
        mNotificationDialogTitle = source.readString();
        mNotificationDialogText = source.readString();
        mNotificationDialogActionButtonText = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mNotificationDialogTitle);
        dest.writeString(mNotificationDialogText);
        dest.writeString(mNotificationDialogActionButtonText);
    }

    /**
     * Lets a parcelled alert come back as a NotificationMessage, so its dialog fields are restored
     * along with the base ones.
     */
    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel source) {
            return new NotificationMessage(source);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };
}
