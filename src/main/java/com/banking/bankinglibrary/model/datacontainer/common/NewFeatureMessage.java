/*
 * A NEW_FEATURE message-centre entry that carries one extra string, the feature key. Parcelling
 * appends that key after the base message's fields, and the parcel constructor reads it back from
 * the same position.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;

import com.banking.bankinglibrary.utils.AppConstants;

/**
 * Announces a feature; the feature key tells the message centre which screen opens on a tap.
 */
public class NewFeatureMessage extends BaseMessage {

    private String mNotificationFeature;

    public NewFeatureMessage() {
        super(AppConstants.MessageTypeEnum.NEW_FEATURE);
    }

    public String getNotificationFeature() {
        return mNotificationFeature;
    }

    public void setNotificationFeature(String notificationFeature) {
        mNotificationFeature = notificationFeature;
    }

    /**
     * super(source) must run first because the base fields lead the parcel; reading the feature
     * key first would consume the message type string instead.
     */
    protected NewFeatureMessage(Parcel source) {
        super(source);
        mNotificationFeature = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mNotificationFeature);
    }

    public static final Creator<NewFeatureMessage> CREATOR = new Creator<NewFeatureMessage>() {
        @Override
        public NewFeatureMessage createFromParcel(Parcel source) {
            return new NewFeatureMessage(source);
        }

        @Override
        public NewFeatureMessage[] newArray(int size) {
            return new NewFeatureMessage[size];
        }
    };
}
