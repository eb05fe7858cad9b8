/*
 * Shows the more-options screen by creating a MoreOptionsFragment and registering it with the
 * controller. The fragment is told whether the screen was opened from the bottom navigation menu.
 * On resume, a pending remote-deposit flag opens the UAS activity once. A device id stored in
 * Utils may then send the user to the navigation item with that id. onDestroy clears that id.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MoreOptionsFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.NavigationRequest;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.UasNavigationHelper;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Objects;

import app.session2.AppSession;

/**
 * Displays the more options screen
 */
public class MoreOptionsActivity extends IFSActivityController {

    @Override
    public StaticNavigationItem getNavigationItem() { return StaticNavigationItem.MORE; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canNavigate = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

        // The fragment receives the same bottom-menu flag the intent carried; the extra is false
        // when absent.
        final Bundle fragmentBundle = new Bundle();
        fragmentBundle.putBoolean("IS_BOTTOM_NAVIGATION_MENU_ITEM", canNavigate);

        // The layout is set before the fragment transaction, since the replace targets the
        // more_options_fragment container, which must exist when the transaction runs.
        setLayoutInternal(R.layout.more_options_activity_layout, null, true);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        MoreOptionsFragment fragment = new MoreOptionsFragment();
        fragment.setArguments(fragmentBundle);
        ft.replace(R.id.more_options_fragment, fragment);
        registerFragment(fragment, R.id.more_options_fragment);
        ft.commit();

        // Bottom navigation and the action bar are shown only for a logged-in user; otherwise they
        // keep whatever state the base controller gave them.
        if (AppSession.getInstance().isLoggedIn()) {
            bottomNav.setVisibility(View.VISIBLE);
            setActionBarVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.setCurrentDeviceId(null);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(AppSession.getInstance().isRemoteDepositEnabled()){
            // The flag is cleared before opening the UAS activity so the next resume does not open
            // it again.
            AppSession.getInstance().setRemoteDepositEnabled(false);
            UasNavigationHelper.INSTANCE.openUasActivity(this);
        }

        tracking.AnalyticsTracker.track(IfsAppState.MORE);

        // With no stored device id nothing happens. When logged out or in demo mode the id is kept
        // for a later resume.
        if (Utils.getCurrentDeviceId() != null) {
            if(AppSession.getInstance().isLoggedIn()&&!Utils.isDemoModeEnabled()){
                String deviceId = Utils.getCurrentDeviceId();

                // Objects.equals also handles a null session key. For example, an id equal to the
                // current session key means no navigation and the id is cleared, while any other
                // id triggers navigation.
                if (!Objects.equals(deviceId, Utils.getCurrentSessionKey())) {
                    NavigationManager navigationManager = NavigationManager.INSTANCE;
                    Item item = navigationManager.findNavigationItem(deviceId);
                    // The request clears the back stack above the target and shows a speed bump
                    // only when NavigationManager has speed-bump text for the item.
                    NavigationRequest navigationRequest = new NavigationRequest.NavigationRequestBuilder(this)
                            .setItem(item)
                            .setClearTop(true)
                            .setShowSpeedBump(navigationManager.hasSpeedBumpText(item))
                            .setSessionKey(Utils.getCurrentSessionKey())
                            .build();

                    navigationManager.handleNavigationInfo(navigationRequest);
                } else {
                    Utils.setCurrentDeviceId(null);
                }
            }

        }
    }
}
