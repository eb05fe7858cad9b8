package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * A payee's automatic payment, new or (with the KEY_PAYMENT_RULE extra) to edit, started by
 * ScheduledAutomaticPaymentFragment with the selected_payee extra (request code 100). Its screen is
 * not in the tree yet: a plain host.
 */
public class BillPayAutomaticPaymentActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
