package com.banking.bankinglibrary.model.request.beans;

/**
 * Lists the scheduled transfers of a customer (1067) or deletes one subscription (1069); the
 * values go into the request URL.
 */
public class ScheduledTransferInfoObj extends BaseInfoObj {

    private String mFIID;
    private String mFICustomerId;
    private String mSubscriptionId;

    public ScheduledTransferInfoObj(int requestType) {
        setRequestType(requestType);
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

    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        mSubscriptionId = subscriptionId;
    }
}
