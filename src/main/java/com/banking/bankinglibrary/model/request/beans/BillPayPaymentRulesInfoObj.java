package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the automatic payment rules of one payee.
 */
public class BillPayPaymentRulesInfoObj extends BillPayBaseInfoObj {

    private final String mPayeeId;

    public BillPayPaymentRulesInfoObj(String payeeId) {
        super(1082);
        mPayeeId = payeeId;
    }

    public String getPayeeId() {
        return mPayeeId;
    }
}
