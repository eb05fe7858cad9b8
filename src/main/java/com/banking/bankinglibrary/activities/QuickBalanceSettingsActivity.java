package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts QuickBalanceSettingsFragment, the quick balance settings. The fragment is declared in the layout.
 */
public class QuickBalanceSettingsActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_quick_balance_settings, new int[] { R.id.fragment_quick_balance_settings_id });
    }
}
