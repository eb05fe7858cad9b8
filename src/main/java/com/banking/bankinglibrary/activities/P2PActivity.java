/*
 * Hosts the person-to-person payment flow. A P2PDataManager created in onCreate holds the data and
 * state, and one P2PFragment, found by id and cached, displays it; most helpers forward to one or
 * both. onCreate builds the view at once only when the contacts permission is granted. Otherwise a
 * dialog asks for it, and the view is built from the dialog button or from
 * onRequestPermissionsResult with request code 6. Payments go through P2POOBActivity, started with
 * request code 2, and onActivityResult sends its outcome to the fragment or back to account
 * detail.
 */
package com.banking.bankinglibrary.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.P2PFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMoney;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.p2p.P2PDataManager;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.p2p.P2POOBNotificationEnum;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import callbacks.KeyboardDismissListener;
import callbacks.P2PEventListener;
import viewmodel.FragmentViewModel;

/**
 * Activity for managing P2P
 */
@dagger.hilt.android.AndroidEntryPoint(IFSActivityController.class)
public class P2PActivity extends Hilt_P2PActivity implements P2PEventListener {

    public String logTag = "P2PACTIVITY";

    /** Flag to determine a registered p2p user status and popoup toast message when user register successfully */
    public Boolean registeredUserFlag = false;

    /**
     * Cache filled by getP2PFragment; it stays null until a fragment with id fragment_p2p is
     * found.
     */
    public P2PFragment p2pFragment;

    /**
     * Created in onCreate; several methods call it without a null check and so need onCreate to
     * have run first.
     */
    public P2PDataManager dataManager;

    /**
     * Opaque state saved under p2p_fragment_state_bundle and restored in onRestoreInstanceState;
     * it may be null.
     */
    public Bundle fragmentStateBundle;

    /**
     * Kept so onRequestPermissionsResult can build the view with the same bundle onCreate
     * received.
     */
    public Bundle savedInstanceState;

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.P2P;
    }

    @Override
    public void onFragmentResult(int type, Bundle data) {

        // Results are dropped when no fragment is attached.
        P2PFragment p2pFrag = getP2PFragment();
        if (p2pFrag != null) {

            p2pFrag.handleResult(type, data);
        }
    }

    /**
     * Refreshes the data of the data manager
     */
    public void refreshData() {

        dataManager.refresh();
    }

    // ******************** Helper methods begin ***************************** //

    /**
     * Update the fragment text
     * @param text the text to be displayed.
     */
    public void updateFragmentText(String text) {
        P2PFragment fragment = getP2PFragment();
        // No null check here, so the fragment must already be attached.
        fragment.setText(text);
    }

    /**
     * Clear the pending data in dataManager
     */
    public void clearPendingData() {

        if (null != dataManager) {
            dataManager.clearPending();
        }
    }

    /**
     * Clears pending payment data, opens account detail and finishes; finish also calls the data
     * manager's onFinish.
     */
    public final void returnToAccountDetail() {
        if (dataManager != null) {
            dataManager.clearPending();
        }
        Intent acctIntent = new Intent(P2PActivity.this, AccountDetailActivity.class);
        startActivity(acctIntent);
        finish();
    }

    public FragmentViewModel getFragmentViewModel() {
       // Requires the fragment to be attached.
       return  getP2PFragment().getViewModel();
    }

    // ******************** Helper methods end ***************************** //

    // ******************** P2PEventListener methods begin ***************************** //

    @Override
    public void onDataStatusChanged(P2PDataManager.P2PDataStatus dataStatus) {

        P2PFragment fragment = getP2PFragment();
        if (null != fragment) {
            fragment.updateStatus(dataStatus);
        }
    }

    /**
     * Initializes the view of the given activity
     */
    public static void initializeFromActivity(P2PActivity activity, Bundle savedInstanceState) {
        // Static wrapper so the anonymous dialog listener can build the view of the activity it
        // belongs to.
        activity.initializeView(savedInstanceState);
    }


    // ******************** P2PEventListener methods end ***************************** //

    public Bundle getFragmentStateBundle() {

        return fragmentStateBundle;
    }

    public final P2PFragment getP2PFragment() {
        // A null lookup is not cached, so a later call searches again once the fragment is
        // attached.
        if (null == p2pFragment) {
            p2pFragment = (P2PFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_p2p);
        }
        return p2pFragment;
    }

    public boolean isFragmentBusy() {

        return getP2PFragment().isBusy();
    }

    public void refreshFragment() {
        P2PFragment frag = getP2PFragment();
        if(frag!=null) {
            frag.refresh();
        }
    }

    public void startPaymentToContact(P2PContactEntry contact, P2PMoney transferAmount, String paymentId, String trnxId) {

        // Forwards the contact's name, token and type to launchOobActivity along with the amount
        // and ids.
        launchOobActivity(contact.getFullName(), contact.getContactTokenInfo(), contact.getType(), transferAmount, paymentId, trnxId);

    }

    @Override
    public void finish() {
        // The data manager is told before the activity finishes.
        if ( null != dataManager ) {
            dataManager.onFinish();
        }
        super.finish();
    }

    /**
     * Launch Out of Band Authentication (OOB) to complete a transfer to specified contact.
     *
     * @param fullName
     * @param token
     * @param recipientType
     * @param amount
     */
    public void launchOobActivity(String fullName, String token, P2PContactTokenTypeEnum recipientType, P2PMoney amount, String paymentId, String transactionId) {
        //prepare OOB info

        dataManager.setOobInProgress(true);

        Intent oobIntent = new Intent(P2PActivity.this, P2POOBActivity.class);
        // These extra keys must match the ones P2POOBActivity reads; the amount travels as a
        // Serializable or Parcelable extra.
        oobIntent.putExtra("p2p_contact_name_key", fullName);
        oobIntent.putExtra("p2p_contact_token_key", token);
        oobIntent.putExtra("p2p_contact_type_key", recipientType.value());
        oobIntent.putExtra("p2p_amount_entry_key", amount);
        oobIntent.putExtra("p2p_paymentid_entry_key", paymentId);
        oobIntent.putExtra("p2p_trnxid_entry_key", transactionId);
        // Request code 2 is what onActivityResult tests for, so the result comes back to the OOB
        // handling branch.
        startActivityForResult(oobIntent, 2);
    }

    public final void initializeView(Bundle savedInstanceState) {

        // prepareLayout runs before this activity sets its own layout.
        IFSActivityController.prepareLayout();
        // navigation is disabled for this activity unless we are launching from bottom menu
        canNavigate = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.setBackEnabled(!canNavigate);
        setLayoutWithFragments(R.layout.p2p_activity, new int[] {R.id.fragment_p2p});

        //check if we should show the toaster
        if(savedInstanceState == null) {
            // The toast is shown only on first creation, so recreating the activity does not
            // repeat it.
            Intent intent = getIntent();
            if (intent != null) {
                registeredUserFlag = intent.getBooleanExtra("P2P_REGISTERED_USER", false);
                if (registeredUserFlag) {
                    Context context = getApplicationContext();
                    int duration = Toast.LENGTH_LONG;

                    Toast toast = Toast.makeText(context, R.string.p2p_registration_success_message, duration);
                    toast.setGravity(Gravity.BOTTOM, 0, 100);
                    toast.show();
                }
            }
        }


    }

    public void showFragment(int fragmentIdentifier, Bundle data, boolean reset) {

        // Wraps the single id and bundle into one-element parallel arrays; the bundle may be null.
        showFragments(new int[]{fragmentIdentifier}, new Bundle[]{data}, reset);
    }

    public void showFragments(int[] fragmentIdentifiers, Bundle[] data, boolean reset) {

        // The data manager records the ids and bundles before the fragment shows them, so saved
        // state matches what is on screen.
        dataManager.setFragments(fragmentIdentifiers, data);

        P2PFragment fragment = getP2PFragment();
        if (null != fragment) {
            fragment.showItems(fragmentIdentifiers, reset);
        }
    }

    public void enableDataManager() {

        if (null != dataManager) {
            dataManager.setEnabled(true);
        }
    }

    public void openFragment(String tag, Class<?> clazz, Bundle args) {
        // Always animated; use openFragmentWithAnimation to choose.
        getP2PFragment().navigateTo(tag, clazz, args, true);
    }

    public void openFragmentWithAnimation(String tag, Class<?> clazz, Bundle args,
            boolean animate) {
        getP2PFragment().navigateTo(tag, clazz, args, animate);
    }

    public void setFragmentStateBundle(Bundle bundle) {

        fragmentStateBundle = bundle;
    }

    public void showErrorInFragment(ErrorDataContainer errorDataContainer) {

        P2PFragment fragment = getP2PFragment();
        fragment.showError(errorDataContainer);
    }


    // Standard activity methods

    /**
     * Capture result returned from P2POOBActivity
     *  - read success or error code
     *  - update data model
     *  - pass notification to fragment
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2, the OOB launch, is handled here; all other codes go to the base
        // class.
        if (requestCode ==  2) {

            // The in-progress flag is cleared for every result code, including cancel.
            dataManager.setOobInProgress(false);
            if (resultCode == RESULT_OK) {
                //check for success
                boolean success = data.getBooleanExtra("oob_success_key", false);
                if (success) {

                    P2PFragment fragment = getP2PFragment();
                    if (null != fragment) {

                        //pass success code to fragment with extras and let the fragment handle it
                        if (!fragment.handleNotification(P2POOBNotificationEnum.CONTINUE_PAYMENT, data)) {
                            Utils.logDebug("P2P OOB Error", "No fragment to handle OOB notification.");
                            returnToAccountDetail();
                        }
                    }
                } else {
                    //unsuccessful OOB, check for the error codes
                    P2POOBErrorNotificationEnum errorType = (P2POOBErrorNotificationEnum) data.getSerializableExtra("oob_error_type_key");

                    // Only these two error types go to handleErrorNotification. Any other type, or
                    // a missing one, is treated as a failed payment. For example,
                    // OOB_NO_DESTINATIONS takes this branch, while a null error type falls through
                    // to FAIL_PAYMENT.
                    if ((P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR == errorType) ||
                            (P2POOBErrorNotificationEnum.OOB_NO_DESTINATIONS == errorType)) {

                        dataManager.clearPending();
                        P2PFragment fragment = getP2PFragment();
                        if (null != fragment) {

                            if (!fragment.handleErrorNotification(errorType, data)) {
                                Utils.logDebug("P2P OOB Error", "No fragment to handle OOB error notification");
                                returnToAccountDetail();
                            }
                        }

                    } else {

                        //pass fail code to fragment with extras and let the fragment handle it
                        dataManager.clearPending();
                        P2PFragment fragment = getP2PFragment();
                        // With no fragment attached, pending data is cleared but the user stays on
                        // this screen.
                        if (null != fragment && !fragment.handleNotification(P2POOBNotificationEnum.FAIL_PAYMENT, data)) {
                            Utils.logDebug("P2P OOB Error", "No fragment to handle OOB notification.");
                            returnToAccountDetail();
                        }
                    }
                }
            }  else if (resultCode == RESULT_CANCELED) {

                // Cancelling the OOB step abandons the payment; result codes other than OK and
                // cancel only clear the in-progress flag.
                returnToAccountDetail();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);

        // The data manager gets the application context and this activity, which implements
        // P2PEventListener.
        dataManager = new P2PDataManager(this.getApplicationContext(), this);
        this.savedInstanceState = savedInstance;

        // Without the contacts permission the view is not built yet; the dialog below decides when
        // it is.
        if (PermissionUtils.getPermissionStatus(getApplicationContext(), Manifest.permission.READ_CONTACTS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this)
                    .setTitle(Utils.getStringResource(R.string.popmoney_contact_request_title))
                    .setMessage(Utils.getFormattedString(R.string.popmoney_contact_request_message,
                            Utils.getStringResource(R.string.app_name),
                            Utils.getStringResource(R.string.app_name)))
                    .setPositiveButton(R.string.popmoney_positive, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The pending check stops a second request while one is in flight.
                            // When requestPermission returns true the view is built at once;
                            // otherwise onRequestPermissionsResult builds it later.
                            if (!PermissionUtils.getPermissionRequestPending()) {
                                if (PermissionUtils.requestPermission(P2PActivity.this, Manifest.permission.READ_CONTACTS, 6)) {
                                    initializeFromActivity(P2PActivity.this, savedInstance);
                                }
                            }
                        }

                    })
                    .show();
        } else {
            initializeView(savedInstance);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        dataManager.release();
    }

    @Override
    public void onPause() {

        super.onPause();
        dataManager.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 6:
                // Clearing the pending flag lets the dialog button request again.
                PermissionUtils.setPermissionRequestPending(false);
                if (PermissionUtils.allGranted(grantResults)) {
                    initializeView(savedInstanceState);
                } else {
                    // On denial the view is not built and a settings dialog is shown instead.
                    PermissionUtils.showSettingsDialog(this, R.string.contact_permission_explanation_title, R.string.error_contact_permission_denied);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // getBundle returns null when no state was saved under the key.
        fragmentStateBundle = savedInstanceState.getBundle("p2p_fragment_state_bundle");

        if (null != dataManager) {
            dataManager.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        dataManager.refresh();

        tracking.AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_ENTRY_BEGIN);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Any Throwable while saving is logged and swallowed, so a failure in saveState cannot
        // crash the activity; the bundle may then hold only part of the state.
        try {
            super.onSaveInstanceState(savedInstanceState);

            savedInstanceState.putBundle("p2p_fragment_state_bundle", fragmentStateBundle);

            if (dataManager != null) {
                dataManager.saveState(savedInstanceState);
            }

        } catch (Throwable throwable) {
            Utils.logDebug("P2PActivity", "error while saving state: " + throwable.getMessage());
        }
    }

    public void refreshFragmentContent() {

        P2PFragment fragment = getP2PFragment();
        if (null != fragment) {
            fragment.refreshContent();
        }
    }

    /**
     * Removes the given item from the data manager and the fragment
     */
    public void removeItem(int fragmentId) {
        // Wraps one id in an array so removal follows the same path as removeItems.
        removeItems(new int[]{ fragmentId });
    }

    /**
     * Removes the given items from the data manager and the fragment
     * @param fragmentIds the item ids to remove
     */
    public void removeItems(int[] fragmentIds) {

        // Items leave the data manager first and then the fragment, when one is attached.
        dataManager.removeItems(fragmentIds);
        P2PFragment fragment = getP2PFragment();
        if (null != fragment) {
            fragment.removeItems(fragmentIds);
        }
    }

    /**
     * Listeners added here are told to dismiss, in list order, whenever hideKeyboard runs.
     */
    public ArrayList<KeyboardDismissListener> callbacks = new ArrayList<KeyboardDismissListener>();

    /**
     * Notifies the dismiss listeners and hides the on-screen keyboard
     */
    @Override
    public void hideKeyboard() {
        for(KeyboardDismissListener l : callbacks) {
            l.dismiss();
        }
        // The base class hides the keyboard only after every listener has run.
        super.hideKeyboard();
    }

    public void resetFragment() {

       P2PFragment mP2PFragment = getP2PFragment();
        // Requires the fragment to be attached.
        mP2PFragment.reset();
    }

    @Override
    public void onFragmentEvent(int type, Bundle data, int request) {

        P2PFragment p2pFrag = getP2PFragment();
        if (p2pFrag != null) {
            // Events are dropped when no fragment is attached, as in onFragmentResult.
            p2pFrag.handleEvent(type, data, request);
        }
    }
}
