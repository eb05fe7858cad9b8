package com.banking.bankinglibrary.model.request.beans;

/**
 * Records the customer's answer to a disclosure (e.g. push marketing consent). existingDisclosure
 * tells the server whether the session already holds a disclosure of this type, so it can update
 * rather than create it.
 */
public class ESignDisclosureInfoObj extends BaseInfoObj {

    private String mFIID;
    private String mFICustomerId;
    private String mDisclosureType;
    private String mUpdatedDate;
    private boolean mAccepted;
    private boolean mExistingDisclosure;

    public ESignDisclosureInfoObj() {
        setRequestType(3008);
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

    public String getDisclosureType() {
        return mDisclosureType;
    }

    public void setDisclosureType(String disclosureType) {
        mDisclosureType = disclosureType;
    }

    /**
     * Date only, yyyy-MM-dd.
     */
    public String getUpdatedDate() {
        return mUpdatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        mUpdatedDate = updatedDate;
    }

    public boolean isAccepted() {
        return mAccepted;
    }

    public void setAccepted(boolean accepted) {
        mAccepted = accepted;
    }

    public boolean isExistingDisclosure() {
        return mExistingDisclosure;
    }

    public void setExistingDisclosure(boolean existingDisclosure) {
        mExistingDisclosure = existingDisclosure;
    }
}
