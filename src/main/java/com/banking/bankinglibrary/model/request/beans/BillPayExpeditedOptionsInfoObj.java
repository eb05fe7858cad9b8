package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the expedited delivery options of one payee.
 */
public class BillPayExpeditedOptionsInfoObj extends BillPayBaseInfoObj {

    private final String mPayeeId;

    public BillPayExpeditedOptionsInfoObj(int requestType, String payeeId) {
        super(requestType);
        mPayeeId = payeeId;
    }

    public String getPayeeId() {
        return mPayeeId;
    }
}
