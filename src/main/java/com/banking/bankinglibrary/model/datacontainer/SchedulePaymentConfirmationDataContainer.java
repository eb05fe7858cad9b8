package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer of the schedule payment request: the payment as the service stored it.
 */
@Root(name = "PaymentResponse", strict = false)
public class SchedulePaymentConfirmationDataContainer extends BaseDataContainer {

    @Element(name = "Payment", required = false)
    private Payment mPayment;

    public Payment getPayment() {
        return mPayment;
    }
}
