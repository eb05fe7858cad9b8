package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * The screen the JHAZELLE navigation item opens for the partner P2P (Zelle) service. The tree
 * holds no fragment for it, so it shows its layout only.
 */
public class JackHenryZelleActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_jack_henry_zelle);
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.JHAZELLE;
    }
}
