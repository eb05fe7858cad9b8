package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts QuickBalanceFragment, the quick balance shown before login. The fragment is declared in the layout;
 * it is a plain Fragment, so the activity keeps no controllable fragments.
 */
public class QuickBalanceActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_quick_balance);
    }
}
