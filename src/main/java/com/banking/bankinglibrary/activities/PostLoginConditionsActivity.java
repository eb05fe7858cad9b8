package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * The conditions the user must meet after login (disclosures, e-mail and PIN prompts), started instead of the accounts when FeatureFlags2.isPostLoginConditionsEnabled(). Its screen is not in the tree yet: a plain host.
 */
public class PostLoginConditionsActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
