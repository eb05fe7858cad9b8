package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts MFAOOBStatusFragment, the outcome of an out-of-band approval or one-time code (the intent's
 * "mfaKeySuccess": ACCEPTED, DENIED or EXCEEDED). The fragment is declared in the layout.
 */
public class MFAOOBStatusActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_mfa_oob_status, new int[] { R.id.fragment_mfa_oob_status_id });
    }
}
