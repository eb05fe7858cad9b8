package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.activities.fragment.CheckDepositFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.properties.PropertyFactory;

/**
 * Host of the check deposit screen: readies the deposit properties and hears when the screen has
 * its accounts from the registration.
 */
public abstract class EnsentaModernUIDepositCheckActivity extends IFSActivityController implements CheckDepositFragment.CheckDepositListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PropertyFactory.initAll(this);
    }

    @Override
    public void onAccountsLoaded() {
        invalidateOptionsMenu();
    }
}
