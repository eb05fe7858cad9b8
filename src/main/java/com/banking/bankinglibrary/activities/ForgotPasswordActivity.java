package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts ForgotPasswordFragment, the credential recovery web view. The launching intent carries the page
 * (WEBVIEW_REQUEST_URL) and its request headers (KEY_WEBVIEW_REQUEST_HEADER), which the fragment reads.
 * The fragment is declared in the layout.
 */
public class ForgotPasswordActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_forgot_password, new int[] { R.id.fragment_forgot_password_id });
    }
}
