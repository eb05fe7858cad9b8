package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Hosts the transfer's result, TransferDetailFragment: the confirmation of the transfer the intent's extras describe, with new transfer and accounts buttons. The fragment is declared in the layout.
 */
@dagger.hilt.android.AndroidEntryPoint(IFSActivityController.class)
public class TransferDetailActivity extends Hilt_TransferDetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_transfer_detail, new int[] { R.id.fragment_transfer_detail_id });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.TRANSFERS;
    }
}
