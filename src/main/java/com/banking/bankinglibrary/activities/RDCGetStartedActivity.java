package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * The remote deposit screen of the legacy deposit flow: CheckDepositFragment (make a deposit), or
 * RdcCheckHistoryFragment (past deposits) when the boolean extra "KEY_SHOW_HISTORY" is set. The
 * fragment is declared in the layout.
 */
public class RDCGetStartedActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("KEY_SHOW_HISTORY", false)) {
            setLayoutWithFragments(R.layout.activity_rdc_history, new int[] { R.id.fragment_rdc_history_id });
        } else {
            setLayoutWithFragments(R.layout.activity_rdc_get_started, new int[] { R.id.fragment_check_deposit_id });
        }
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.RDC;
    }
}
