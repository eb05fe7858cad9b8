package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts PushNotificationSettingsFragment, the push notification (alert) settings. The fragment is declared in the layout.
 */
public class PushNotificationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_push_notification, new int[] { R.id.fragment_push_notification_settings_id });
    }
}
