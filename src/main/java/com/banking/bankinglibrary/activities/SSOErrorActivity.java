package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts SSOErrorFragment, the error shown when a partner page cannot be opened. The fragment is declared in the layout.
 */
public class SSOErrorActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_sso_error, new int[] { R.id.fragment_sso_error_id });
    }
}
