package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Hosts the one-time transfer screen: TransferFragment with the modern transfers UI, otherwise
 * the legacy TransferAmountFragment. The fragment is declared in the layout. Openers may pass the
 * boolean extra "pay button to Transfer", which the fragments read from the intent.
 */
@dagger.hilt.android.AndroidEntryPoint(IFSActivityController.class)
public class TransferActivity extends Hilt_TransferActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isModernUiFeatureEnabled("Transfers")) {
            setLayoutWithFragments(R.layout.activity_transfer_modern, new int[] { R.id.fragment_transfer_id });
        } else {
            setLayoutWithFragments(R.layout.activity_transfer, new int[] { R.id.fragment_transfer_id });
        }
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.TRANSFERS;
    }
}
