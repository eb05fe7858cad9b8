package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Hosts RDCHistoryDetailFullImageFragment, a deposited check's image full size, opened from the
 * deposit's detail. The fragment is declared in the layout.
 */
public class RDCHistoryDetailFullImageActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_rdc_history_full_image, new int[] { R.id.rdc_history_full_image_fragment });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.RDC;
    }
}
