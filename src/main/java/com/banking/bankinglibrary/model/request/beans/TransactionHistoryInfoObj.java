package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the transaction history of one account. The customer id in the URL is the FI customer
 * id when TIN is enabled and the user id otherwise; null dates leave the date filter out.
 */
public class TransactionHistoryInfoObj extends BaseInfoObj {

    private String mFiCustomerId;
    private String mUserId;
    private String mAccountId;
    private String mStartDate;
    private String mEndDate;
    private boolean mRetailTinSelected;

    public TransactionHistoryInfoObj() {
        setRequestType(3012);
    }

    public String getFiCustomerId() {
        return mFiCustomerId;
    }

    public void setFiCustomerId(String fiCustomerId) {
        mFiCustomerId = fiCustomerId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public boolean isRetailTinSelected() {
        return mRetailTinSelected;
    }

    public void setRetailTinSelected(boolean retailTinSelected) {
        mRetailTinSelected = retailTinSelected;
    }
}
