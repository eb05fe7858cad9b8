package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * The confirmation of a scheduled bill payment, started by BillPayFragment.openConfirmation with the payee, account and amount extras (request code 102). Its screen is not in the tree yet: a plain host.
 */
public class BillPayConfirmationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
