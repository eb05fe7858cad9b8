package com.banking.bankinglibrary.model.request.beans;

/**
 * Works on the customer's transfer recipients inside the same FI: the request type says whether
 * the list is loaded (1061), one recipient is loaded (1062) or deleted (1063).
 */
public class IntraFIRecipientInfoObj extends BaseInfoObj {

    private String mFIID;
    private String mFICustomerId;
    private String mRecipientId;

    public IntraFIRecipientInfoObj(int requestType) {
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

    public String getRecipientId() {
        return mRecipientId;
    }

    public void setRecipientId(String recipientId) {
        mRecipientId = recipientId;
    }
}
