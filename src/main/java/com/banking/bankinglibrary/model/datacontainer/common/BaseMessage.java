package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.utils.AppConstants;

/**
 * One entry of the message centre list. The type tells the list which row to draw and which
 * subclass the entry is; the section, when set, groups entries under a header. Entries are
 * Parcelable so the list survives recreation.
 */
public class BaseMessage implements Parcelable {

    private final AppConstants.MessageTypeEnum mMessageType;
    private String mSection;
    private String mNotificationCategory;
    private String mNotificationText;
    private boolean mUnreadState = true;

    public BaseMessage(AppConstants.MessageTypeEnum messageType) {
        mMessageType = messageType;
    }

    protected BaseMessage(Parcel source) {
        String type = source.readString();
        mMessageType = type != null ? AppConstants.MessageTypeEnum.valueOf(type) : null;
        mSection = source.readString();
        mNotificationCategory = source.readString();
        mNotificationText = source.readString();
        mUnreadState = source.readInt() == 1;
    }

    public AppConstants.MessageTypeEnum getMessageType() {
        return mMessageType;
    }

    public String getSection() {
        return mSection;
    }

    protected void setSection(String section) {
        mSection = section;
    }

    public String getNotificationCategory() {
        return mNotificationCategory;
    }

    public void setNotificationCategory(String notificationCategory) {
        mNotificationCategory = notificationCategory;
    }

    public String getNotificationText() {
        return mNotificationText;
    }

    public void setNotificationText(String notificationText) {
        mNotificationText = notificationText;
    }

    public boolean isUnreadState() {
        return mUnreadState;
    }

    public void setUnreadState(boolean unreadState) {
        mUnreadState = unreadState;
    }

    @Override
    public String toString() {
        return mMessageType + ": " + mNotificationCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses write their own values after these, and read them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMessageType != null ? mMessageType.name() : null);
        dest.writeString(mSection);
        dest.writeString(mNotificationCategory);
        dest.writeString(mNotificationText);
        dest.writeInt(mUnreadState ? 1 : 0);
    }

    public static final Creator<BaseMessage> CREATOR = new Creator<BaseMessage>() {
        @Override
        public BaseMessage createFromParcel(Parcel source) {
            return new BaseMessage(source);
        }

        @Override
        public BaseMessage[] newArray(int size) {
            return new BaseMessage[size];
        }
    };
}
