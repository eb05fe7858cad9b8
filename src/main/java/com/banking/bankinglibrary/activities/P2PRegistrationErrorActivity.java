package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Opened by P2PRegistrationFragment when the enrolment page fails. Its screen is not in the tree: a plain host.
 */
public class P2PRegistrationErrorActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
