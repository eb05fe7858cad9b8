package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * The editor of the address an overnight check is mailed to, started by BillPayFragment.startCheckAddressEditor; its result (KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS) goes back to BillPayFragment.onActivityResult (request code 1). Its screen is not in the tree yet: a plain host.
 */
public class BillPayExpeditedCheckPaymentAddressActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
