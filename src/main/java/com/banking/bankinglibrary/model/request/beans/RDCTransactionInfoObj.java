package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the remote deposit check history. The RDC session id goes out as a header.
 */
public class RDCTransactionInfoObj extends BaseInfoObj {

    private String mRDCSessionId;

    public RDCTransactionInfoObj() {
        setRequestType(3005);
    }

    public String getRDCSessionId() {
        return mRDCSessionId;
    }

    public void setRDCSessionId(String rdcSessionId) {
        mRDCSessionId = rdcSessionId;
    }
}
