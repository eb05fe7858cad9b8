package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Hosts SRTViewFragment, one scheduled transfer's details (or the result of saving one). The fragment is declared
 * in the layout and reads the opener's extras from the intent.
 */
@dagger.hilt.android.AndroidEntryPoint(IFSActivityController.class)
public class SRTViewActivity extends Hilt_SRTViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_srt_view, new int[] { R.id.fragment_srt_view_id });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.TRANSFERS;
    }
}
