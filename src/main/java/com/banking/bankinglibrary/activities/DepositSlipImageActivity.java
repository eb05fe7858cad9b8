package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Hosts DepositSlipImageDisplayFragment, the front and back images of a history item's check or
 * deposit slip, opened from the account history. The fragment is declared in the layout.
 */
public class DepositSlipImageActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_deposit_slip_image, new int[] { R.id.fragment_deposit_slip_image_id });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.ACCOUNTS;
    }
}
