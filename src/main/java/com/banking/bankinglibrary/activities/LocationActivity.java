package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Branch and ATM locations: hosts LocationFragment (the list, declared in the layout) and, in
 * location_details, a location's LocationDetailFragment.
 */
public class LocationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_location, new int[] { R.id.fragment_location_id });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.LOCATIONS;
    }

    /** Closes an open location detail: its fragment leaves and location_details hides. */
    public void resetView() {
        View details = findViewById(R.id.location_details);
        if (details != null && details.getVisibility() == View.VISIBLE) {
            getSupportFragmentManager().popBackStack();
            details.setVisibility(View.GONE);
        }
    }
}
