package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;

/**
 * Updates an existing bill payment with the values held by the payment.
 */
public class PaymentInfoObj extends BillPayBaseInfoObj {

    private final Payment mPayment;

    public PaymentInfoObj(Payment payment) {
        super(1093);
        mPayment = payment;
    }

    public Payment getPayment() {
        return mPayment;
    }
}
