package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import am.h_2;
import events.RecipientResultEvent;

/**
 * Hosts AddIntraFIRecipientFragment, the web page that adds an intra-institution recipient. The fragment is declared in the layout.
 * The page's outcome (RecipientResultEvent) ends it, with the new recipient's id as the result for its opener.
 */
public class AddIntraFIRecipientActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_add_intra_fi_recipient, new int[] { R.id.fragment_add_intra_fi_recipient_id });
        Utils.getCachedInstance().register(this);
    }

    @Override
    public void onDestroy() {
        Utils.getCachedInstance().unregister(this);
        super.onDestroy();
    }

    @h_2
    public void onRecipientResult(RecipientResultEvent event) {
        setResult(event.isSuccess() ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("recipientId", event.getRecipientId()));
        finish();
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.TRANSFERS;
    }
}
