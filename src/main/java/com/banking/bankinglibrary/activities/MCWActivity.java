package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Hosts MCWFragment, the legacy cardless cash withdrawal. The fragment is declared in the layout.
 */
public class MCWActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_mcw, new int[] { R.id.fragment_mcw_id });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.MOBILE_CASH;
    }
}
