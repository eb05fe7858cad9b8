/*
 * Keeps an ordered list of the post-login conditions still to show and works through it one screen
 * at a time. onCreate builds the list from session and feature-flag state, and showNextCondition
 * takes the head of the list and adds the matching fragment to post_login_condition_container.
 * Each of the four listener callbacks funnels into conditionHandled, which moves on to the next
 * screen only for a HANDLED status. The remaining list is saved in the instance state, so a
 * recreated activity picks up where it left off instead of starting again.
 */
package com.banking.bankinglibrary.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.DisclosureFragment;
import com.banking.bankinglibrary.activities.fragment.EmailPromptFragment;
import com.banking.bankinglibrary.activities.fragment.PinPromptWebViewFragment;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.utils.AccountsLauncher;
import com.banking.bankinglibrary.utils.FeatureFlags2;
import com.banking.bankinglibrary.utils.PermissionUtils;

import java.util.ArrayList;

import app.permission.PermissionPrimingFragment;
import app.session.SessionProvider;
import app.session2.AppSession;
import injection.EntryPointResolver;
import listeners.PostLoginConditionListener;
import listeners.PostLoginListener;

/**
 * The conditions the user must meet after login, started instead of the accounts when
 * FeatureFlags2.isPostLoginConditionsEnabled(): one screen after the other, the secondary
 * disclosure of the FI customer, the profile statuses of the user configuration (E-SIGN and TCPA
 * disclosures, e-mail and login id pages, the host PIN page) and, while the app has no location
 * permission, the location-permission priming. Each screen reports its condition handled, and the
 * next one comes; after the last the accounts open. A screen that ends the login (a declined
 * disclosure, start over) ends the session itself.
 */
public class PostLoginConditionsActivity extends IFSActivityController
        implements PostLoginListener, PostLoginConditionListener {

    /**
     * The bundle key under which the conditions not yet shown survive recreation.
     */
    private static final String KEY_PENDING = "PENDING_POST_LOGIN_CONDITIONS";

    /** The conditions still to show, in order. */
    private ArrayList<PostLoginConditionType> pending = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_post_login_conditions);
        // On restore the list is taken back without adding a screen. The condition being shown was
        // already removed, so only the later ones remain.
        if (savedInstanceState != null && savedInstanceState.getSerializable(KEY_PENDING) != null) {
            pending = (ArrayList<PostLoginConditionType>) savedInstanceState.getSerializable(KEY_PENDING);
        } else {
            // On a fresh start the list is built once, and the first screen, or the accounts if
            // nothing is due, is shown at once.
            pending = dueConditions();
            showNextCondition();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An ArrayList of enum values is Serializable, so the whole remaining list fits in one
        // bundle entry.
        outState.putSerializable(KEY_PENDING, pending);
    }

    /**
     * The order of the checks below is the order the screens appear: the disclosure first,
     * location priming last.
     */
    private ArrayList<PostLoginConditionType> dueConditions() {
        ArrayList<PostLoginConditionType> due = new ArrayList<>();
        FICustomerDataContainer customer = AppSession.getInstance().getFiCustomer();
        // Without an FI customer in the session, the secondary disclosure is skipped rather than
        // failing.
        if (customer != null && customer.isShowSecondaryDisclosure()) {
            due.add(PostLoginConditionType.SECONDARY_DISCLOSURE);
        }
        if (FeatureFlags2.hasProfileStatus(ProfileStatus.ProfileStatusType.ESIGN)) {
            due.add(PostLoginConditionType.E_SIGN);
        }
        if (FeatureFlags2.hasProfileStatus(ProfileStatus.ProfileStatusType.TCPA)) {
            due.add(PostLoginConditionType.TCPA);
        }
        if (FeatureFlags2.hasProfileStatus(ProfileStatus.ProfileStatusType.EMAIL)) {
            due.add(PostLoginConditionType.EMAIL);
        }
        if (FeatureFlags2.hasProfileStatus(ProfileStatus.ProfileStatusType.LOGINID)) {
            due.add(PostLoginConditionType.LOGINID);
        }
        // The HOST profile status is remedied by the PIN page.
        if (FeatureFlags2.hasProfileStatus(ProfileStatus.ProfileStatusType.HOST)) {
            due.add(PostLoginConditionType.PIN);
        }
        // Priming is queued only when isPermissionDenied reports fine location as denied.
        if (PermissionUtils.isPermissionDenied(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            due.add(PostLoginConditionType.PERMISSION_PRIMING);
        }
        return due;
    }

    /** Shows the screen of the next condition, or opens the accounts when none is left. */
    private void showNextCondition() {
        if (pending.isEmpty()) {
            // Once no condition is left, the accounts open, and this activity finishes so Back
            // does not return to an empty conditions screen.
            Intent accounts = new Intent(this, AccountDetailActivity.class);
            accounts.putExtra("SHOW_LOADING_DIALOG", true);
            AccountsLauncher.launchWithOptions(
                    EntryPointResolver.get(this, SessionProvider.class).getSessionState(), this, accounts, false, false, false, true);
            finish();
            return;
        }
        // The condition is removed before its screen is added, so the pending list never holds the
        // one on screen.
        PostLoginConditionType type = pending.remove(0);
        BaseBankingFragment fragment;
        // TCPA uses the disclosure screen only when its remedy has a content URL. Otherwise it
        // falls through to the e-mail prompt below.
        if (type == PostLoginConditionType.SECONDARY_DISCLOSURE || type == PostLoginConditionType.E_SIGN
                || (type == PostLoginConditionType.TCPA && FeatureFlags2.getRemedyContentUrl(
                        ProfileStatus.ProfileStatusType.TCPA, ProfileStatus.Remedy.RemedyType.CONTENT_URL) != null)) {
            fragment = new DisclosureFragment();
        } else if (type == PostLoginConditionType.PIN) {
            fragment = new PinPromptWebViewFragment();
        } else if (type == PostLoginConditionType.PERMISSION_PRIMING) {
            fragment = new PermissionPrimingFragment();
        } else {
            // EMAIL, LOGINID and TCPA without a content URL land here. For example, with pending
            // [E_SIGN, TCPA] and no TCPA URL, E_SIGN shows a DisclosureFragment (pending [TCPA]),
            // then TCPA shows this prompt (pending empty), then the next HANDLED opens the
            // accounts.
            fragment = new EmailPromptFragment();
        }
        Bundle arguments = new Bundle();
        // The type tells a fragment shared by several conditions which one it is handling.
        arguments.putSerializable("POST_LOGIN_CONDITION_TYPE", type);
        fragment.setArguments(arguments);
        addFragment(fragment, R.id.post_login_condition_container);
    }

    private void conditionHandled(PostLoginCondition.PostLoginConditionStatus status) {
        // Other statuses keep the current screen up. The isFinishing check stops a late callback
        // from adding a fragment or launching the accounts a second time after the activity is
        // ending.
        if (status == PostLoginCondition.PostLoginConditionStatus.HANDLED && !isFinishing()) {
            showNextCondition();
        }
    }

    /**
     * All four listener callbacks advance the same way and ignore the type, since the order comes
     * from pending alone.
     */
    @Override
    public void onPostLoginCondition(PostLoginConditionType type, PostLoginCondition.PostLoginConditionStatus status) {
        conditionHandled(status);
    }

    @Override
    public void onPostLoginConditionHandled(PostLoginConditionType type, PostLoginCondition.PostLoginConditionStatus status) {
        conditionHandled(status);
    }

    @Override
    public void handlePostLoginCondition(PostLoginConditionType type, PostLoginCondition.PostLoginConditionStatus status) {
        conditionHandled(status);
    }

    @Override
    public void onPostLoginConditionChanged(PostLoginConditionType type, PostLoginCondition.PostLoginConditionStatus status) {
        conditionHandled(status);
    }
}
