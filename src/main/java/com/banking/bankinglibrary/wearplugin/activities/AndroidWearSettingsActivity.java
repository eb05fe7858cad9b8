package com.banking.bankinglibrary.wearplugin.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts AndroidWearSettingsFragment, the watch (wear) balance settings. The fragment is declared
 * in the layout.
 */
public class AndroidWearSettingsActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_android_wear_settings, new int[] { R.id.fragment_android_wear_settings_id });
    }
}
