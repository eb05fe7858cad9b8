package com.banking.bankinglibrary.billpay;

import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;

/**
 * Told by an e-bill enrollment form when the user submits it or is done with it.
 */
public interface BillPayEBillEnrollmentListener {

    void onEnrollmentSubmitted(EBillEnrollmentData enrollmentData);

    void onComplete();

    /** The page's handleSubmit() gave no result: its script submits through the bridge itself. */
    default void onSubmitNoResult() {
    }
}
