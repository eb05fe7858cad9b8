package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts FingerPrintSettingsFragment, the biometric login settings. The fragment is declared in the layout.
 * A Hilt activity: its view model factory gives the biometric prompt's view model (the plain saved-state
 * factory of the lifecycle-viewmodel-savedstate 2.6.1 on the class path fails with lifecycle 2.8).
 */
@dagger.hilt.android.AndroidEntryPoint(IFSActivityController.class)
public class FingerPrintSettingsActivity extends Hilt_FingerPrintSettingsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_fingerprint_settings, new int[] { R.id.fragment_fingerprint_settings_id });
    }
}
