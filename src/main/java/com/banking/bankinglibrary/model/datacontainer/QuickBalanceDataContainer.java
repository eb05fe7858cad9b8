/*
 * Plain mutable holder for one row: the screen sets the balance, then the transaction list once it
 * arrives, and flips the three display flags as the user expands the row or a load fails. Nothing
 * here keeps the flags consistent with each other or with the list; callers keep them in step.
 */
package com.banking.bankinglibrary.model.datacontainer;

import java.util.ArrayList;

import di.com.commonmodule.datacontainers.Transaction;
import di.com.commonmodule.datacontainers.WearBalance;

/**
 * One account row of the quick balance screen: the balance, its recent transactions once loaded,
 * and the row's display state (transactions shown, the show/hide link, a load error).
 */
public class QuickBalanceDataContainer {

    private WearBalance mQuickBalanceData;
    /**
     * Null until set; no empty list is made, so readers check for null before iterating.
     */
    private ArrayList<Transaction> mTransactionList;
    /**
     * All three flags start false: a new row shows no transactions and no error, and does not hide
     * the link.
     */
    private boolean mShowTransactions;
    private boolean mHideTransactionsLink;
    private boolean mShowTransactionError;

    public QuickBalanceDataContainer() {
    }

    public WearBalance getmQuickBalanceData() {
        return mQuickBalanceData;
    }

    public void setmQuickBalanceData(WearBalance quickBalanceData) {
        mQuickBalanceData = quickBalanceData;
    }

    public ArrayList<Transaction> getmTransactionList() {
        return mTransactionList;
    }

    public void setmTransactionList(ArrayList<Transaction> transactionList) {
        mTransactionList = transactionList;
    }

    public boolean isShowTransactions() {
        return mShowTransactions;
    }

    public void setShowTransactions(boolean showTransactions) {
        mShowTransactions = showTransactions;
    }

    public boolean isHideTransactionsLink() {
        return mHideTransactionsLink;
    }

    public void setHideTransactionsLink(boolean hideTransactionsLink) {
        mHideTransactionsLink = hideTransactionsLink;
    }

    public boolean isShowTransactionError() {
        return mShowTransactionError;
    }

    public void setShowTransactionError(boolean showTransactionError) {
        mShowTransactionError = showTransactionError;
    }
}
