/*
 * Lays out the approvals screen around its one declared fragment and reports the business approval
 * navigation item, like ApprovalDetailActivity.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Hosts ApprovalsFragment, the business approvals list. The fragment is declared in the layout.
 */
public class ApprovalsActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The single id passed is the approvals fragment declared in this layout.
        setLayoutWithFragments(R.layout.activity_approvals, new int[] { R.id.fragment_approvals_id });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        // ApprovalDetailActivity returns the same item, so the list and an item's detail map to
        // one navigation entry.
        return StaticNavigationItem.BMA_APPROVAL;
    }
}
