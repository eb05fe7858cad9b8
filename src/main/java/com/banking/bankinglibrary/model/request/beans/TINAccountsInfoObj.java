package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the TIN accounts of a customer; both values go into the URL.
 */
public class TINAccountsInfoObj extends BaseInfoObj {

    private String mFIID;
    private String mFICustomerId;

    public TINAccountsInfoObj() {
        setRequestType(3016);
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
