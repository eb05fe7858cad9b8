package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.AccountDetailsFragment;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.ActivityUtils;

/**
 * Hosts AccountDetailsFragment, the legacy accounts home: the account list and the selected account's details. The fragment is declared in the layout.
 */
@dagger.hilt.android.AndroidEntryPoint(IFSActivityController.class)
public class AccountDetailActivity extends Hilt_AccountDetailActivity implements AccountDetailsFragment.AccountsListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_account_detail, new int[] { R.id.fragment_account_detail_id });
        ((AccountDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_account_detail_id))
                .setAccountsListener(this);
    }

    /** The list is the fragment's own; a single pane has no details pane to fill beside it. */
    @Override
    public void updateAccountList(List<Account> items) {
    }

    /** The chosen account's details and history are a screen of their own. */
    @Override
    public void onAccountSelected(Account item) {
        startActivity(new Intent(this, AccountHistoryActivity.class).putExtra("ACCOUNT_ID", item.getAcctIdentifier()));
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.ACCOUNTS;
    }

    /**
     * True when the account details are shown alone (phone), false when beside the account list (tablet).
     */
    public boolean isSinglePane() {
        return !ActivityUtils.isTablet(this);
    }
}
