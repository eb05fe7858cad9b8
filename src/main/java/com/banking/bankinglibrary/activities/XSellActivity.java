package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts XSellFragment, the cross-sell offer shown at logout. The fragment is declared in the layout.
 */
public class XSellActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_xsell, new int[] { R.id.fragment_xsell_id });
    }
}
