package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the account entitlements of a TIN customer; both values go into the URL.
 */
public class TINAccountEntitlementsInfoObj extends BaseInfoObj {

    private String mFIID;
    private String mFICustomerId;

    public TINAccountEntitlementsInfoObj() {
        setRequestType(3017);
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
}
