package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Hosts CameraFragment, the in-app camera that the deposit screen opens for one side of the check
 * (request 10003) with the capture's extras. The fragment is declared in the layout.
 */
public class CameraActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.camera_activity, new int[] { R.id.camera_fragment });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.RDC;
    }
}
