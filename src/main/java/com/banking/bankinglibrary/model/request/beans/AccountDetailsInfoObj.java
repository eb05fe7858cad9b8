package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the accounts of a financial institution customer. AccountDetailsRequest puts the FI id
 * and customer id in the URL and sends the BMA headers for the retail or business TIN chosen.
 * Request type 1002 unless the caller sets 1073 (details with the cache bypassed).
 */
public class AccountDetailsInfoObj extends BaseInfoObj {

    private String mFIID;
    private String mFICustomerId;
    private boolean mRetailTinSelected;
    private String mAuthId;

    public AccountDetailsInfoObj() {
        setRequestType(1002);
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

    public boolean isRetailTinSelected() {
        return mRetailTinSelected;
    }

    public void setRetailTinSelected(boolean retailTinSelected) {
        mRetailTinSelected = retailTinSelected;
    }

    /**
     * Business user's auth id, set for the business payment approval list.
     */
    public String getAuthId() {
        return mAuthId;
    }

    public void setAuthId(String authId) {
        mAuthId = authId;
    }
}
