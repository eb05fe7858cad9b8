package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer of the e-bill enrollment service: the enrollment form data of the payee.
 */
@Root(name = "EBillEnrollment", strict = false)
public class EBillEnrollmentDataContainer extends BaseDataContainer {

    @Element(name = "EBillEnrollmentData", required = false)
    private EBillEnrollmentData mEBillEnrollmentData;

    public EBillEnrollmentData getEBillEnrollmentData() {
        return mEBillEnrollmentData;
    }
}
