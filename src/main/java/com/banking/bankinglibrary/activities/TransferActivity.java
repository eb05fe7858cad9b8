package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.viewpager2.widget.ViewPager2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.ScheduledTransferFragment;
import com.banking.bankinglibrary.activities.fragment.TransferAmountFragment;
import com.banking.bankinglibrary.adapters.TabPagerAdapter2;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import events.RecipientEvent;

/**
 * Hosts the one-time transfer screen: TransferFragment with the modern transfers UI, otherwise
 * the legacy TransferAmountFragment. The fragment is declared in the layout; with scheduled transfers, the
 * legacy form and ScheduledTransferFragment are two tabs. Openers may pass the
 * boolean extra "pay button to Transfer", which the fragments read from the intent.
 */
@dagger.hilt.android.AndroidEntryPoint(IFSActivityController.class)
public class TransferActivity extends Hilt_TransferActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isModernUiFeatureEnabled("Transfers")) {
            setLayoutWithFragments(R.layout.activity_transfer_modern, new int[] { R.id.fragment_transfer_id });
        } else if (TransferUtils.isScheduledTransferEnabled()) {
            // The form and the scheduled transfers list as two tabs.
            setLayoutWithFragments(R.layout.activity_transfer_tabs);
            TabPagerAdapter2 tabs = new TabPagerAdapter2(this);
            tabs.addTab(TransferAmountFragment.class, getString(R.string.navigation_item_transfers), R.string.navigation_item_transfers, null);
            tabs.addTab(ScheduledTransferFragment.class, getString(R.string.scheduled_transfers_tab), R.string.scheduled_transfers_tab, null);
            ViewPager2 pager = findViewById(R.id.transfer_pager);
            pager.setAdapter(tabs);
            tabs.createMediator(findViewById(R.id.transfer_tabs), pager).attach();
        } else {
            setLayoutWithFragments(R.layout.activity_transfer, new int[] { R.id.fragment_transfer_id });
        }
    }

    /** A recipient added in AddIntraFIRecipientActivity (request code 99) goes to the form, which looks it up. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TransferAmountFragment) {
                    ((TransferAmountFragment) fragment).onRecipientEvent(new RecipientEvent("add", data.getStringExtra("recipientId")));
                }
            }
        }
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.TRANSFERS;
    }
}
