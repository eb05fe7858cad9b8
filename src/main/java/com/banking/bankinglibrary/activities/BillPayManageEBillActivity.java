package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * The e-bill enrollment of a payee (BillPayEBillEnrollmentFragment), started by BillPayFragment.openEBillManage with the payee extras (request code 109).
 */
public class BillPayManageEBillActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_bill_pay_manage_ebill, new int[] { R.id.fragment_ebill_enrollment });
    }
}
