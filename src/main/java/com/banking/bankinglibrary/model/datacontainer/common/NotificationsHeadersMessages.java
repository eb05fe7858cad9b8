/*
 * A HEADERS entry whose only data is the section passed to the constructor, which serves as the
 * header title. It adds no parcel fields because the section already travels with the base
 * message's fields.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;

import com.banking.bankinglibrary.utils.AppConstants;

/**
 * Section header row of the message centre list; its section is the header title.
 */
public class NotificationsHeadersMessages extends BaseMessage {

    public NotificationsHeadersMessages(String section) {
        super(AppConstants.MessageTypeEnum.HEADERS);
        setSection(section);
    }

    protected NotificationsHeadersMessages(Parcel source) {
        super(source);
    }

    public static final Creator<NotificationsHeadersMessages> CREATOR = new Creator<NotificationsHeadersMessages>() {
        @Override
        public NotificationsHeadersMessages createFromParcel(Parcel source) {
            return new NotificationsHeadersMessages(source);
        }

        @Override
        public NotificationsHeadersMessages[] newArray(int size) {
            return new NotificationsHeadersMessages[size];
        }
    };
}
