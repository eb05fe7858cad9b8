package com.banking.bankinglibrary.model.request.beans;

/**
 * A transfer from one of the customer's accounts to a recipient in the same FI. The request type
 * is the transfer code the screen chose.
 */
public class IntraFITransferMoneyInfoObj extends BaseInfoObj {

    private String mAmount;
    private String mFromAccount;
    private String mToRecipientId;
    private String mUserId;
    private String mTransferType;
    private String mTransferMemo;

    public IntraFITransferMoneyInfoObj(int requestType) {
        setRequestType(requestType);
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public String getFromAccount() {
        return mFromAccount;
    }

    public void setFromAccount(String fromAccount) {
        mFromAccount = fromAccount;
    }

    public String getToRecipientId() {
        return mToRecipientId;
    }

    public void setToRecipientId(String toRecipientId) {
        mToRecipientId = toRecipientId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Name of the transfer type.
     */
    public String getTransferType() {
        return mTransferType;
    }

    public void setTransferType(String transferType) {
        mTransferType = transferType;
    }

    /**
     * Null when the user wrote no memo.
     */
    public String getTransferMemo() {
        return mTransferMemo;
    }

    public void setTransferMemo(String transferMemo) {
        mTransferMemo = transferMemo;
    }
}
