package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;

/**
 * Loads or submits the eBill enrollment of a payee, depending on the data it carries.
 */
public class BillPayEBillEnrollmentRequestInfoObj extends BillPayBaseInfoObj {

    private EBillEnrollmentData mEnrollmentData;

    public BillPayEBillEnrollmentRequestInfoObj() {
        super(1077);
    }

    public EBillEnrollmentData getEnrollmentData() {
        return mEnrollmentData;
    }

    public void setEnrollmentData(EBillEnrollmentData enrollmentData) {
        mEnrollmentData = enrollmentData;
    }
}
