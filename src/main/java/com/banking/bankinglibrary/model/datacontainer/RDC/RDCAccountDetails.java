package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.google.gson.annotations.SerializedName;

/**
 * An account the remote deposit service lets the user deposit to: number, name, type, profile and
 * the MAC that vouches for it.
 */
public class RDCAccountDetails {

    @SerializedName("number")
    private String number;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("profile")
    private String profile;

    @SerializedName("mac")
    private String mac;

    public String getNumber() {
        return number;
    }

    /**
     * Replaces the number, for example with a masked one before the account is logged.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getProfile() {
        return profile;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public String toString() {
        return "RDCAccountDetails{number='" + number + "', name='" + name + "', type='" + type
                + "', profile='" + profile + "'}";
    }
}
