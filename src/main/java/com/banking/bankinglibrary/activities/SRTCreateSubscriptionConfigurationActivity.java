/*
 * Sets the configuration layout with the id of its single fragment, and reports the transfers
 * section as this screen's navigation item.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Hosts SRTCreateSubscriptionConfigurationFragment, declared in the layout; it answers its opener through the activity's result.
 */
public class SRTCreateSubscriptionConfigurationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_srt_create_subscription_configuration, new int[] { R.id.fragment_srt_create_subscription_configuration_id });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        // Same section as the ends configuration, edit and view screens for recurring transfers.
        return StaticNavigationItem.TRANSFERS;
    }
}
