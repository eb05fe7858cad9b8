package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for one bill payment by its id.
 */
public class GetPaymentInfoObj extends BillPayBaseInfoObj {

    private final String mPaymentId;

    public GetPaymentInfoObj(String paymentId) {
        super(1091);
        mPaymentId = paymentId;
    }

    public String getPaymentId() {
        return mPaymentId;
    }
}
