package com.banking.bankinglibrary.model.datacontainer.authentication;

import com.google.gson.annotations.SerializedName;

/**
 * A validated phone number of the user with the protocol a passcode is sent by (one record per
 * number and protocol).
 */
public class APXPhoneNumber {

    /**
     * How a passcode reaches the phone number.
     */
    public enum Protocol {
        SMS,
        VOICE
    }

    @SerializedName("id")
    private String id;

    @SerializedName("number")
    private String number;

    @SerializedName("protocol")
    private Protocol protocol;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public Protocol getProtocol() {
        return protocol;
    }
}
