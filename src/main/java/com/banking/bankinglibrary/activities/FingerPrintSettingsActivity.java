package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts FingerPrintSettingsFragment, the biometric login settings. The fragment is declared in the layout.
 */
public class FingerPrintSettingsActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_fingerprint_settings, new int[] { R.id.fragment_fingerprint_settings_id });
    }
}
