package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Opens an app link (quick link) that a partner page navigates to; the link is the intent's data. Its screen is not in the tree yet: a plain host.
 */
public class AppLinkActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
