package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * The out-of-band confirmation of a person-to-person payment, started by P2PActivity.launchOobActivity with the contact and amount extras; its result goes back to P2PActivity.onActivityResult (request code 2). Its screen is not in the tree yet: a plain host.
 */
public class P2POOBActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
