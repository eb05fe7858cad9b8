package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Hosts AccountHistoryFragment, the details and history of the account chosen on the accounts
 * home (AccountDetailActivity on a phone). The fragment is declared in the layout.
 */
public class AccountHistoryActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_account_history, new int[] { R.id.fragment_account_history_id });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.ACCOUNTS;
    }
}
