package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Legacy multi-factor authentication: the delivery channels for the one-time code
 * (MFAUpdateChannelFragment lists the numbers on file to edit, or to add one), started when the
 * user has none to confirm. The fragment is declared in the layout.
 */
public class MFAAddChannelActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_mfa_add_channel, new int[] { R.id.fragment_mfa_update_channel_id });
    }
}
