package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Hosts SettingsFragment, the settings hub. The fragment is declared in the layout.
 */
@dagger.hilt.android.AndroidEntryPoint(IFSActivityController.class)
public class SettingsActivity extends Hilt_SettingsActivity {

    /** Opens the push notification settings; the rows are set up again in SettingsFragment.onResume. */
    private final ActivityResultLauncher<Intent> notificationLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });

    public ActivityResultLauncher<Intent> getNotificationLauncher() {
        return notificationLauncher;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_settings, new int[] { R.id.fragment_settings_id });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.MY_PROFILE;
    }
}
