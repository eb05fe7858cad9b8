package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * The screen of an unpaid e-bill, started by BillPayFragment.openEBillManage with the payee and bill extras (request code 109). Its screen is not in the tree yet: a plain host.
 */
public class BillPayManageEBillActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
