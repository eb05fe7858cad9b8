package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Legacy multi-factor authentication: the user confirms one of the delivery channels on file (the display numbers) to receive the one-time code. Its screen is not in the tree yet: a plain host.
 */
public class MFAConfirmIdActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
