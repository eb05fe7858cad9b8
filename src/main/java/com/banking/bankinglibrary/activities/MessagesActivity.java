/*
 * Hosts the messages screen, whose notification-center fragment gets this activity as its callback
 * and asks it to show confirmation dialogs. The dialogOpen flag allows one confirmation dialog at
 * a time. showConfirmationDialog sets it, onDialogConfirmationEvent clears it, and it is kept
 * across recreation through the saved-instance bundle. The activity registers with the cached
 * instance from Utils in onResume and unregisters in onPause. The navigation item, and so the
 * title, depends on whether AppSession reports TIN enabled.
 */
package com.banking.bankinglibrary.activities;

import am.h_2;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MessagesFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;

import callbacks.DialogConfirmationListener;
import app.session2.AppSession;

public class MessagesActivity extends IFSActivityController implements DialogConfirmationListener {

    /**
     * Weak reference to this activity; it is null until onCreate sets it and is cleared in
     * onDestroy.
     */
    public  WeakReference<MessagesActivity> activityRef = null;

    /**
     * Whether the confirmation dialog is currently showing
     */
    public  boolean dialogOpen;



    /**
     * @return the NavigationItem of the current activity
     */
    @Override
    public StaticNavigationItem getNavigationItem() {
        // Returns BMA_MESSAGES when isTinEnabled() is true and MESSAGES otherwise, so
        // getCurrentTitle looks up a different item in each case.
        return AppSession.getInstance().isTinEnabled() ? StaticNavigationItem.BMA_MESSAGES : StaticNavigationItem.MESSAGES;
    }

    /**
     * @return the title of the current navigation item
     */
    @Override
    public String getCurrentTitle(){
        StaticNavigationItem item = getNavigationItem();
        String title = "";

        // The title stays empty only when the item is null. Otherwise the label from
        // NavigationManager's matching item is preferred, and the static item's string resource is
        // the fallback when no item has that id.
        if (item != null) {
            final Item navigationItem = NavigationManager.INSTANCE.findNavigationItem(item.getId());
            if (navigationItem != null) {
                title = navigationItem.fetchLabel();
            }
            else {
                title = Utils.getStringResource(item.getLabelResourceId());
            }
        }
        return title;
    }

    @Override
    public void showConfirmationDialog(String title, String message) {

        // A call made while a dialog is already showing is ignored, so repeated requests cannot
        // stack dialogs; the flag is set before show so it blocks at once.
        if (!dialogOpen) {
            dialogOpen = true;
            ConfirmationDialogFragment cdf = ConfirmationDialogFragment.newInstance(title, message, new DialogConfirmationEvent());
            cdf.show(getSupportFragmentManager(), getClass().getName());
        }
    }
    @Override
    public void onSessionTimeout(){
        onSessionTimeout(2);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Only the fragment with id fragment_notification_center gets the callback, and the cast
        // requires that fragment to be a MessagesFragment.
        if(R.id.fragment_notification_center == fragment.getId()) {
            ((MessagesFragment) fragment).setCallback(this);
        }
    }

    @Override
    public void  onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);
        // navigation is disabled for this activity unless we are launching from bottom menu
        canNavigate = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        // Back is enabled exactly when canNavigate is false, that is when the screen was not
        // opened from the bottom menu.
        actionBarWrapper.setBackEnabled(!canNavigate);
        setActionBarVisibility(View.VISIBLE);
        setLayoutWithFragments(R.layout.messages_activity, new int[] {R.id.fragment_notification_center});

        activityRef = new WeakReference<MessagesActivity>(this);

        // The flag is reset first and then restored from the bundle, so a dialog that was open
        // before recreation still blocks new ones until its confirmation event arrives.
        dialogOpen = false;

        if (savedInstance != null) {
            dialogOpen = savedInstance.getBoolean("LOCAL_DIALOG_OPEN");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();

        inflater.inflate(actionBarWrapper.getMenuResource(), menu);

        // The action bar is hidden when the user is logged out or auto-enroll is on, which
        // overrides the VISIBLE set in onCreate.
        if( ! AppSession.getInstance().isLoggedIn() || Utils.isAutoEnrollEnabled()) {
            setActionBarVisibility(View.INVISIBLE);
        }
        else {
            setActionBarVisibility(View.VISIBLE);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityRef.clear();
    }

    @h_2
    public void onDialogConfirmationEvent(DialogConfirmationEvent event) {

        // Clearing the flag lets showConfirmationDialog open a dialog again.
        dialogOpen = false;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onPause() {

        super.onPause();
        // Paired with the register call in onResume, so the activity is registered only while it
        // is in the foreground.
        Utils.getCachedInstance().unregister(this);
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onResume() {

        super.onResume();
        Utils.getCachedInstance().register(this);
        tracking.AnalyticsTracker.track(IfsAppState.TRACK_PUSHNOTIFICATION_MESSAGES_SELECTED);

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

        super.onSaveInstanceState(bundle);
        // The key must match the one read in onCreate for the flag to survive recreation.
        bundle.putBoolean("LOCAL_DIALOG_OPEN", dialogOpen);

    }


}
