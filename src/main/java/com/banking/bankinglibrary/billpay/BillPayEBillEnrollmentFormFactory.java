package com.banking.bankinglibrary.billpay;

import java.lang.ref.WeakReference;

/**
 * Creates the enrollment form of a payee's e-bill enrollment.
 */
public final class BillPayEBillEnrollmentFormFactory {

    private BillPayEBillEnrollmentFormFactory() {
    }

    public static BillPayEBillEnrollmentForm create(BillPayEBillEnrollmentData data, BillPayEBillEnrollmentListener listener) {
        return new EBillEnrollmentForm(new WeakReference<>(listener));
    }
}
