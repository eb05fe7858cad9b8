package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the images of one deposited check. The status is the deposit's status as the history
 * listed it; its text goes into the query string, so it must not be null.
 */
public class RDCGetImageInfoObj extends BaseInfoObj {

    private String mRDCCheckId;
    private Object mStatus;

    public RDCGetImageInfoObj() {
        setRequestType(3007);
    }

    public String getmRDCCheckId() {
        return mRDCCheckId;
    }

    public void setmRDCCheckId(String rdcCheckId) {
        mRDCCheckId = rdcCheckId;
    }

    public Object getStatus() {
        return mStatus;
    }

    public void setStatus(Object status) {
        mStatus = status;
    }
}
