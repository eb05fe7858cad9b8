package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts AdaptiveConversionFragment, the conversion of a legacy user to the current login. The fragment is declared in the layout.
 */
public class AdaptiveConversionActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_adaptive_conversion, new int[] { R.id.fragment_adaptive_conversion_id });
    }
}
