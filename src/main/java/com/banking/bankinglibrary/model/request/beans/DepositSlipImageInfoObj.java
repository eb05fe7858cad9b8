/*
 * A mutable request bean that names one deposit and its account. The constructor fixes the request
 * type, and each identifying value starts null until its setter fills it in. No setter checks or
 * changes its argument.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the deposit slip image of one deposit transaction.
 */
public class DepositSlipImageInfoObj extends BaseInfoObj {

    private String mAccountId;
    private String mAccountIdType;
    private String mDepositImageIdentifier;
    /**
     * Kept as text; the bean neither parses nor formats the date.
     */
    private String mTransactionDate;
    private String mUserId;

    /**
     * The request type is set here rather than passed in, so every instance carries the same one.
     */
    public DepositSlipImageInfoObj() {
        setRequestType(1102);
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    /**
     * Kind of account id, e.g. "IB".
     */
    public String getAccountIdType() {
        return mAccountIdType;
    }

    public void setAccountIdType(String accountIdType) {
        mAccountIdType = accountIdType;
    }

    public String getDepositImageIdentifier() {
        return mDepositImageIdentifier;
    }

    public void setDepositImageIdentifier(String depositImageIdentifier) {
        mDepositImageIdentifier = depositImageIdentifier;
    }

    public String getTransactionDate() {
        return mTransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        mTransactionDate = transactionDate;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }
}
