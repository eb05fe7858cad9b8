package com.banking.bankinglibrary.model.request.beans;

/**
 * Declines a pending business payment. The credentials that prove the decision vary by channel: a
 * VIP token, an OOB transaction id with its state handle, or a user name with a password or
 * biometric credential.
 */
public class BusinessApprovalDeclineInfoObj extends BaseInfoObj {

    private final String mFIID;
    private final String mAuthId;
    private final String mCompanyId;
    private final String mPayCode;
    private final String mPayBaseName;
    private final String mChannelType;
    private final String mApprovalDate;

    private String mVIPToken;
    private String mTransactionID;
    private String mStateHandle;
    private String mConsumerKey;
    private String mAlternateCredentials;
    private boolean mOOBCached;

    /**
     * @param channelType VIPTOKEN, PHONE, a biometric type, UNDEFINED, or "" when approval
     *                    channels are off
     */
    public BusinessApprovalDeclineInfoObj(String fiid, String authId, String companyId, String payCode,
                                          String payBaseName, String channelType, String approvalDate) {
        setRequestType(2022);
        mFIID = fiid;
        mAuthId = authId;
        mCompanyId = companyId;
        mPayCode = payCode;
        mPayBaseName = payBaseName;
        mChannelType = channelType;
        mApprovalDate = approvalDate;
    }

    public String getFIID() {
        return mFIID;
    }

    public String getAuthId() {
        return mAuthId;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public String getPayCode() {
        return mPayCode;
    }

    public String getPayBaseName() {
        return mPayBaseName;
    }

    public String getChannelType() {
        return mChannelType;
    }

    public String getApprovalDate() {
        return mApprovalDate;
    }

    public String getVIPToken() {
        return mVIPToken;
    }

    public void setVIPToken(String vipToken) {
        mVIPToken = vipToken;
    }

    public String getTransactionID() {
        return mTransactionID;
    }

    public void setTransactionID(String transactionID) {
        mTransactionID = transactionID;
    }

    public String getStateHandle() {
        return mStateHandle;
    }

    public void setStateHandle(String stateHandle) {
        mStateHandle = stateHandle;
    }

    public String getConsumerKey() {
        return mConsumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        mConsumerKey = consumerKey;
    }

    public String getAlternateCredentials() {
        return mAlternateCredentials;
    }

    public void setAlternateCredentials(String alternateCredentials) {
        mAlternateCredentials = alternateCredentials;
    }

    /**
     * Echoes the OOB-cached flag of the last decision reply.
     */
    public boolean isOOBCached() {
        return mOOBCached;
    }

    public void setOOBCached(boolean oobCached) {
        mOOBCached = oobCached;
    }
}
