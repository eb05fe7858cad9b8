package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Hosts VertifyImageProcessingFragment, which shows the check picture CameraFragment took while
 * the picture is processed, opened by CameraFragment for the side it took. The fragment is
 * declared in the layout.
 */
public class AlvetecImageProcessingActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.alvetec_image_processing_activity, new int[] { R.id.alvetec_image_processing_fragment });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.RDC;
    }
}
