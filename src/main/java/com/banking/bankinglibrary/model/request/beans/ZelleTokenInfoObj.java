/*
 * Holds the three ids a Zelle token request needs as plain nullable strings, set by callers after
 * construction. Nothing checks them, so each stays null until its setter runs.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the token that opens the Zelle pages for one action.
 */
public class ZelleTokenInfoObj extends BaseInfoObj {

    private String mFIID;
    private String mFICustomerId;
    private String mActionId;

    public ZelleTokenInfoObj() {
        // The type is fixed at 1113 here, so instances differ only in the ids they carry.
        setRequestType(1113);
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

    public String getActionId() {
        return mActionId;
    }

    public void setActionId(String actionId) {
        mActionId = actionId;
    }
}
