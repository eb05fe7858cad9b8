/*
 * Holds the payee and rule ids of a rule deletion, request type 1087, both fixed at construction;
 * the priority stays 0 unless set, so it groups with other priority-0 bill pay requests.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Deletes one automatic payment rule of a payee.
 */
public class BillPayDeletePaymentRuleInfoObj extends BillPayBaseInfoObj {

    private final String mPayeeId;
    private final String mPaymentRuleId;

    public BillPayDeletePaymentRuleInfoObj(String payeeId, String paymentRuleId) {
        super(1087);
        mPayeeId = payeeId;
        mPaymentRuleId = paymentRuleId;
    }

    public String getPayeeId() {
        return mPayeeId;
    }

    public String getPaymentRuleId() {
        return mPaymentRuleId;
    }
}
