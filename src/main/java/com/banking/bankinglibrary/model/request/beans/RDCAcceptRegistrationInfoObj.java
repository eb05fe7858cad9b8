package com.banking.bankinglibrary.model.request.beans;

/**
 * Accepts the remote deposit registration. The RDC session id goes out as a header.
 */
public class RDCAcceptRegistrationInfoObj extends BaseInfoObj {

    private String mRDCSessionId;

    public RDCAcceptRegistrationInfoObj() {
        setRequestType(3006);
    }

    public String getRDCSessionId() {
        return mRDCSessionId;
    }

    public void setRDCSessionId(String rdcSessionId) {
        mRDCSessionId = rdcSessionId;
    }
}
