package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Hosts SRTEditSubscriptionFragment, the form that creates or edits a recurring transfer. The fragment is declared in the layout and injected as the transfer form is.
 */
@dagger.hilt.android.AndroidEntryPoint(IFSActivityController.class)
public class SRTEditSubscriptionActivity extends Hilt_SRTEditSubscriptionActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_srt_edit_subscription, new int[] { R.id.fragment_srt_edit_subscription_id });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.TRANSFERS;
    }
}
