package com.banking.bankinglibrary.model.datacontainer.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One out-of-band destination of a user: an SMS or VOICE phone number, or a TOKEN. Read from the
 * destination elements of the MFA and FI customer responses, and built by the app when a new
 * phone number is added.
 */
@Root(name = "destination", strict = false)
public class ContactInfo {

    @Element(name = "idType", required = false)
    private String mIDType;

    @Element(name = "protocol", required = false)
    private String mProtocol;

    @Element(name = "contactInfo", required = false)
    private String mContactInfo;

    @Element(name = "countryCode", required = false)
    private String mCountryCode;

    @Element(name = "nickname", required = false)
    private String mNickname;

    @Element(name = "activated", required = false)
    private boolean mActivated;

    @Element(name = "default", required = false)
    private boolean mDefault;

    public ContactInfo() {
    }

    public String getIDType() {
        return mIDType;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public void setProtocol(String protocol) {
        mProtocol = protocol;
    }

    public String getContactInfo() {
        return mContactInfo;
    }

    public void setContactInfo(String contactInfo) {
        mContactInfo = contactInfo;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public boolean isActivated() {
        return mActivated;
    }

    public void setActivated(boolean activated) {
        mActivated = activated;
    }

    public boolean getDefault() {
        return mDefault;
    }

    public void setDefault(boolean isDefault) {
        mDefault = isDefault;
    }
}
