/*
 * A MESSAGE_OF_THE_DAY entry that adds no fields of its own, so its parcel form is exactly the
 * base message's fields.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;

import com.banking.bankinglibrary.utils.AppConstants;

/**
 * The message of the day card shown at the top of the message centre.
 */
public class MessageOfTheDayMessage extends BaseMessage {

    public MessageOfTheDayMessage() {
        super(AppConstants.MessageTypeEnum.MESSAGE_OF_THE_DAY);
    }

    protected MessageOfTheDayMessage(Parcel source) {
        super(source);
    }

    /**
     * Its own CREATOR makes unparcelling return this subclass rather than a plain BaseMessage.
     */
    public static final Creator<MessageOfTheDayMessage> CREATOR = new Creator<MessageOfTheDayMessage>() {
        @Override
        public MessageOfTheDayMessage createFromParcel(Parcel source) {
            return new MessageOfTheDayMessage(source);
        }

        @Override
        public MessageOfTheDayMessage[] newArray(int size) {
            return new MessageOfTheDayMessage[size];
        }
    };
}
