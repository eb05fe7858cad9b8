package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts PasswordChangeFragment, the required password change after login. The fragment is declared in the layout.
 */
public class PasswordResetActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_password_reset, new int[] { R.id.fragment_password_change_id });
    }
}
