/*
 * A camera screen that reports activity type 6, skips the inherited theme, hides navigation and
 * lays out only the MiSnap overlay fragment.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class MiSnapActivity extends IFSActivityController {

    @Override
    public int getActivityType() {
        return 6;
    }

    @Override
    public void applyTheme() {
    	//do nothing
    }

    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);

        // Navigation is hidden before the layout is set.
        actionBarWrapper.setNavigationVisible(false);
        setLayoutWithFragments(R.layout.misnap_camera_activity, new int[] {R.id.misnapOverlayFragment});
    }

}
