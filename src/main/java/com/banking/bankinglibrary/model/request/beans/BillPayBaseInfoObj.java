package com.banking.bankinglibrary.model.request.beans;

/**
 * Base of the bill pay request descriptions. Requests with the same priority are sent as one group
 * (the session keeps them as groups); a lower number goes first.
 */
public class BillPayBaseInfoObj extends BaseInfoObj {

    private int mPriority;

    public BillPayBaseInfoObj(int requestType) {
        setRequestType(requestType);
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }
}
