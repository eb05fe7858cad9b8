package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts SsoBrowserFragment for a single sign-on page: the fragment loads the page of the intent's
 * KEY_SSO_REQUEST_URL with its KEY_SSO_REQUEST_HEADER. The fragment is declared in the layout.
 */
@dagger.hilt.android.AndroidEntryPoint(IFSActivityController.class)
public class SSOBrowserActivity extends Hilt_SSOBrowserActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_sso_browser, new int[] { R.id.fragment_sso_browser_id });
    }
}
