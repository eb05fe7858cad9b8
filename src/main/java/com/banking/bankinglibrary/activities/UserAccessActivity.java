/*
 * Sets the user access layout with its single fragment id, and reports the business user access
 * item as the current navigation entry.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Hosts UserAccessFragment, the business user access list. The fragment is declared in the
 * layout.
 */
public class UserAccessActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_user_access, new int[] { R.id.fragment_user_access_id });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        // UserDetailActivity, opened from this list, reports the same item.
        return StaticNavigationItem.BMA_USER_ACCESS;
    }
}
