package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the out-of-band destinations (phones) of a customer.
 */
public class OOBDestinationsInfoObj extends BaseInfoObj {

    private String mFICustomerId;

    public OOBDestinationsInfoObj() {
        setRequestType(1047);
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        mFICustomerId = fiCustomerId;
    }
}
