package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Login with a biometric alternate credential. AuthTokenAlternateRequest sends this object as the
 * XML body: the FI id, the biometric type name and the credential value.
 */
@Root(name = "AuthToken", strict = false)
public class AuthTokenAlternateInfoObj extends BaseInfoObj {

    @Element(name = "fiId", required = false)
    private String mFiId;

    @Element(name = "type", required = false)
    private String mType;

    @Element(name = "value", required = false)
    private String mValue;

    public AuthTokenAlternateInfoObj() {
        setRequestType(1025);
    }

    public String getFiId() {
        return mFiId;
    }

    public void setFiId(String fiId) {
        mFiId = fiId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
