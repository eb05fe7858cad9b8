package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.utils.TransferUtils;

/**
 * A transfer between two accounts. The request type is the request index of the transfer code the
 * screen chose (TransferUtils.getRequestCode: 1065 the check that answers the fee, 1045 the
 * payoff, 1005 the transfer), which the screens read when the answer comes. With TIN accounts the
 * two sides may belong to different FI customers.
 */
public class TransferMoneyInfoObj extends BaseInfoObj {

    private String mAmount;
    private String mFromAccount;
    private String mToAccount;
    private String mUserId;
    private String mFromFICustomerId;
    private String mToFICustomerId;
    private boolean mIsRetailTinSelected;
    private String mTransferType;
    private String mPaymentOptionType;
    private String mTransferMemo;

    public TransferMoneyInfoObj(int transferCode) {
        setRequestType(TransferUtils.getRequestCode(transferCode));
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

    public String getToAccount() {
        return mToAccount;
    }

    public void setToAccount(String toAccount) {
        mToAccount = toAccount;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getFromFICustomerId() {
        return mFromFICustomerId;
    }

    public void setFromFICustomerId(String fromFICustomerId) {
        mFromFICustomerId = fromFICustomerId;
    }

    public String getToFICustomerId() {
        return mToFICustomerId;
    }

    public void setToFICustomerId(String toFICustomerId) {
        mToFICustomerId = toFICustomerId;
    }

    /**
     * True when either side is a retail TIN.
     */
    public boolean isRetailTinSelected() {
        return mIsRetailTinSelected;
    }

    public void setIsRetailTinSelected(boolean isRetailTinSelected) {
        mIsRetailTinSelected = isRetailTinSelected;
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
     * How a loan payment is applied; null for transfers that are not loan payments.
     */
    public String getPaymentOptionType() {
        return mPaymentOptionType;
    }

    public void setPaymentOptionType(String paymentOptionType) {
        mPaymentOptionType = paymentOptionType;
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
