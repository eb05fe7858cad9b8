/*
 * Wires the settings and condition editor fragments together through this activity. As each
 * fragment attaches, it is stored in a field and given the activity as its listener, and the
 * settings fragment also gets a DefaultLoginPreferences presenter. Requests to open or close a
 * link go to the editor, and the editor's save or cancel of a link goes to the settings. Both
 * fields are set only in onAttachFragment, so each callback needs its fragment to have attached
 * first.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.PushNotificationConditionEditorFragment;
import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

import listeners.SettingsListener;
import preferences.DefaultLoginPreferences;
import subscriptions.SubscriptionActionListener;

/**
 * Hosts PushNotificationSettingsFragment, the push notification (alert) settings, and the editor of
 * a link's condition, PushNotificationConditionEditorFragment. The fragments are declared in the
 * layout; the editor opens from the settings and hands the edit back to them.
 */
public class PushNotificationActivity extends IFSActivityController implements SettingsListener, SubscriptionActionListener {

    /**
     * Null until the settings fragment attaches; onEditSaved and onEditCancelled read it.
     */
    private PushNotificationSettingsFragment settings;
    /**
     * Null until the editor fragment attaches; openLinkEditor and closeLinkEditor read it.
     */
    private PushNotificationConditionEditorFragment editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_push_notification,
                new int[] { R.id.fragment_push_notification_editor_id, R.id.fragment_push_notification_settings_id });
    }

    /** The settings show the subscriptions the server keeps for the session's accounts. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        // Fragments of any other type are left untouched.
        if (fragment instanceof PushNotificationSettingsFragment) {
            settings = (PushNotificationSettingsFragment) fragment;
            settings.setPresenter(new DefaultLoginPreferences());
            settings.setSettingsListener(this);
            settings.setSettingsEnabled(true);
        } else if (fragment instanceof PushNotificationConditionEditorFragment) {
            editor = (PushNotificationConditionEditorFragment) fragment;
            editor.setEditorListener(this);
            editor.setEditorEnabled(true);
        }
    }

    @Override
    public void openLinkEditor(SubscriptionLink link) {
        editor.showSubscriptionLink(link);
    }

    @Override
    public void closeLinkEditor() {
        // Closing asks the editor to apply its edit rather than dropping it.
        editor.applyEditorChanges();
    }

    @Override
    public void onEditSaved(SubscriptionLink link) {
        settings.onLinkConfirmed(link);
    }

    @Override
    public void onEditCancelled(SubscriptionLink link) {
        settings.onLinkCancelled(link);
    }
}
