package com.banking.bankinglibrary.model.request.beans;

/**
 * Deletes an enrolled alternate credential. All three values go into the URL.
 */
public class AlternateCredentialsDeleteInfoObj extends BaseInfoObj {

    private String mFIID;
    private String mFICustomerId;
    private String mAlternateCredentialId;

    public AlternateCredentialsDeleteInfoObj() {
        setRequestType(1060);
    }

    public String getFIID() {
        return mFIID;
    }

    public void setFIID(String fiid) {
        mFIID = fiid;
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        mFICustomerId = fiCustomerId;
    }

    /**
     * Null is sent as an empty path segment.
     */
    public String getmAlternateCredentialId() {
        return mAlternateCredentialId;
    }

    public void setmAlternateCredentialId(String alternateCredentialId) {
        mAlternateCredentialId = alternateCredentialId;
    }
}
