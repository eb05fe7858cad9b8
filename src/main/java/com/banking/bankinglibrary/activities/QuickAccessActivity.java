package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts QuickAccessFragment, the quick access settings. The fragment is declared in the layout.
 */
public class QuickAccessActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_quick_access, new int[] { R.id.fragment_quick_access_id });
    }
}
