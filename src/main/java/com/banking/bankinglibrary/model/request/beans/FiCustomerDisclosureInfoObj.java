/*
 * Holds the FI id, the customer id and the answer as plain strings, set one by one after the
 * constructor fixes the request type.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Accepts or rejects the FI customer's disclosure (the secondary disclosure).
 */
public class FiCustomerDisclosureInfoObj extends BaseInfoObj {

    /**
     * Both answers are public so callers can pass them to setDisclosure. The setter takes any
     * string, so a value other than these two is stored as given.
     */
    public static final String ACCEPT_DISCLOSURE = "ACCEPT";
    public static final String REJECT_DISCLOSURE = "REJECT";

    private String mFIID;
    private String mFICustomerId;
    private String mDisclosure;

    public FiCustomerDisclosureInfoObj() {
        setRequestType(1050);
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
     * ACCEPT_DISCLOSURE or REJECT_DISCLOSURE.
     */
    public String getDisclosure() {
        return mDisclosure;
    }

    public void setDisclosure(String disclosure) {
        mDisclosure = disclosure;
    }
}
