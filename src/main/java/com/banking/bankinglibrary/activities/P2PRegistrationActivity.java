package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Hosts P2PRegistrationFragment, the P2P enrolment page, opened from P2PUnregisteredFragment. The
 * fragment is declared in the layout.
 */
public class P2PRegistrationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.p2p_registration_activity, new int[] { R.id.fragment_p2p_registration });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.P2P;
    }
}
