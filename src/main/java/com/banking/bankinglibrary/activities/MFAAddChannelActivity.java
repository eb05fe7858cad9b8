package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Legacy multi-factor authentication: adds (or edits) a delivery channel for the one-time code, started when the user has none to confirm. Its screen is not in the tree yet: a plain host.
 */
public class MFAAddChannelActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
