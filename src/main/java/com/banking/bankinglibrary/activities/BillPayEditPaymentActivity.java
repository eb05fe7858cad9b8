package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts EditBillPaymentFragment, started by BillPayPaymentDetailsActivity for a result with the
 * payment under the PAYMENT extra; the fragment ends it with 205 and the updated payment.
 */
public class BillPayEditPaymentActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.bill_pay_edit_payment_activity, new int[] { R.id.edit_bill_payment_fragment });
    }
}
