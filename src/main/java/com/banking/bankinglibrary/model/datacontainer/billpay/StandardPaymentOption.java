package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;

/**
 * The standard (not expedited) way to deliver a bill payment, for the chosen business date.
 * The delivery method is the label shown for it.
 */
public class StandardPaymentOption {

    private final String mDeliveryMethod;
    private final BusinessDate mBusinessDate;

    public StandardPaymentOption(String deliveryMethod, BusinessDate businessDate) {
        mDeliveryMethod = deliveryMethod;
        mBusinessDate = businessDate;
    }

    public String getDeliveryMethod() {
        return mDeliveryMethod;
    }

    public BusinessDate getBusinessDate() {
        return mBusinessDate;
    }
}
