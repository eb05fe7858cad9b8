package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts SsoBrowserFragment for step-up authentication: the fragment loads the page of the intent's
 * KEY_SSO_REQUEST_URL under the title KEY_SSO_WEBVIEW_TITLE. The fragment is declared in the layout.
 */
public class StepUpAuthenticationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_step_up_authentication, new int[] { R.id.fragment_step_up_authentication_id });
    }
}
