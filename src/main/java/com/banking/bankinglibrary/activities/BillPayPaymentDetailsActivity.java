package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * The details of a scheduled bill payment, started by BillPayScheduledPaymentsFragment with the PAYMENT extra. Its screen is not in the tree yet: a plain host.
 */
public class BillPayPaymentDetailsActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
