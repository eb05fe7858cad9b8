package com.banking.bankinglibrary.model.request.beans;

/**
 * Starts out-of-band verification on a destination the customer already has, by its id type,
 * over SMS or VOICE.
 */
public class InitOOBwithDestInfoObj extends BaseInfoObj {

    private String mIdType;
    private String mChannelType;
    private String mContactInfo;

    public InitOOBwithDestInfoObj() {
        setRequestType(3010);
    }

    public String getIdType() {
        return mIdType;
    }

    public void setIdType(String idType) {
        mIdType = idType;
    }

    /**
     * SMS or VOICE.
     */
    public String getChannelType() {
        return mChannelType;
    }

    public void setChannelType(String channelType) {
        mChannelType = channelType;
    }

    /**
     * The phone number of the destination.
     */
    public String getContactInfo() {
        return mContactInfo;
    }

    public void setContactInfo(String contactInfo) {
        mContactInfo = contactInfo;
    }
}
