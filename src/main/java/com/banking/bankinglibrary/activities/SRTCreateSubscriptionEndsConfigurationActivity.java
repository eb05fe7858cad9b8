/*
 * Same shape as the subscription configuration screen, but with the ends configuration layout and
 * fragment id; its navigation item is also the transfers section.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Hosts SRTCreateSubscriptionEndsConfigurationFragment, declared in the layout; it answers its opener through the activity's result.
 */
public class SRTCreateSubscriptionEndsConfigurationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the id of the single fragment it holds are passed together.
        setLayoutWithFragments(R.layout.activity_srt_create_subscription_ends_configuration, new int[] { R.id.fragment_srt_create_subscription_ends_configuration_id });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.TRANSFERS;
    }
}
