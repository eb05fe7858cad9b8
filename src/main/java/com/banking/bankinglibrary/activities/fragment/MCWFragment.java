/*
 * Drives a two-step cash withdrawal screen: a setup step where the user picks an eligible account
 * and an amount, then a ready step from which the withdrawal is staged or saved. On resume,
 * checkRequirements checks camera permission, device setup, Play services and eligible accounts in
 * that order. It shows a dialog for the first check that fails; otherwise it restores a staged
 * transaction, requests account details or refreshes the setup view. Posted events update amount
 * and accountId and rerun mobileCashHelper.validateWithdrawal, whose token enables the buttons or
 * picks an error dialog. Each dialog carries a numeric code, and the dialog event handlers branch
 * on it.
 */
package com.banking.bankinglibrary.activities.fragment;

import am.h_2;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.alert.AlertDialogBuilder;
import com.banking.bankinglibrary.adapters.AccountListAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.components.AccountListDialog;
import com.banking.bankinglibrary.components.MCWAccountView;
import com.banking.bankinglibrary.components.MCWAmountView;
import com.banking.bankinglibrary.components.MCWReadyView;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogNeutralEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.utils.MobileCashUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.session2.AppSession;

import appevents.AccountSelectedEvent;
import appevents.AmountSelectedEvent;
import appevents.ContinueEvent;
import appevents.OpenAccountListEvent;
import appevents.RetryEvent;

import tracking.AnalyticsTracker;
import playservices.PlayServicesHelper;

import java.util.List;

/**
 * onCreateView must run before any other method, because bindViews and bindClickListeners fill the
 * view fields that the other methods dereference.
 */
public class MCWFragment extends BaseBankingFragment {
    // Setup state fields
    public View setupContainer;
    public MCWAccountView accountView;
    public MCWAmountView amountView;
    public Button continueButton;
    public Button cancelButton;

    // Ready state fields
    public View readyContainer;
    public MCWReadyView readyView;
    public Button saveButton;
    public Button beginButton;

    // members for saving/restoring fragment state
    public float amount;
    public String accountId;
    /**
     * state is 0 while the setup container shows and 1 after Continue passes validation and the
     * ready container shows. It is 99 only when handleBack cancels a setup step that has an
     * amount, which makes onMCWCancel skip resetState; maxAmount is the upper bound in every
     * validateWithdrawal call and in the invalid amount message.
     */
    public int state, maxAmount;

    public FragmentManager fragmentManager;
    /**
     * Set while a permission request or a staged-transaction dialog is pending, so
     * processStagedAmount does not stack a second dialog. onRequestPermissionsResult and
     * onDialogConfirmationEvent clear it, and it survives recreation through the saved state.
     */
    public boolean existingDialogShown;
    /**
     * Lets registerBus and onPause register and unregister with Utils.getCachedInstance() once per
     * resume/pause pair.
     */
    public boolean busRegistered;
    public PlayServicesHelper playServicesHelper = new PlayServicesHelper();
    public MobileCashUtils mobileCashHelper = new MobileCashUtils();

    /**
     * Must run after rootView is inflated in onCreateView; bindClickListeners and every show
     * method dereference the fields set here.
     */
    public final void bindViews() {
        setupContainer = findViewById(R.id.setup_container);
        readyContainer = findViewById(R.id.ready_container);
        accountView = (MCWAccountView) findViewById(R.id.mobile_cash_account);
        readyView = (MCWReadyView) findViewById(R.id.mobile_cash_ready);
        amountView = (MCWAmountView) findViewById(R.id.mobile_cash_amount);
        continueButton = (Button) findViewById(R.id.mobile_cash_continue);
        saveButton = (Button) findViewById(R.id.mobile_cash_save);
        cancelButton = (Button) findViewById(R.id.mobile_cash_cancel);
        beginButton = (Button) findViewById(R.id.mobile_cash_begin);
    }

    /**
     * getCurrentFocus is dereferenced without a null check, so callers must ensure a view has
     * focus; dispatchTouchEvent checks isEditTextFocused first. A touch whose raw screen point
     * lies outside the focused view's visible rectangle clears focus and hides the soft keyboard,
     * while touches inside leave the keyboard up.
     */
    public final void hideKeyboardIfOutside(MotionEvent ev) {
        View view = getCurrentFocus();
        Rect outRect = new Rect();
        view.getGlobalVisibleRect(outRect);

        if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Inflated without a parent because onOpenAccountList sets the result as the content of a new
     * dialog; the header takes the branded dialog colour.
     */
    public final View createAccountListView() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mcw_account_list_layout, null, false);

        // Title text for popup
        TextView header = (TextView) view.findViewById(R.id.title);
        String logPopupTitle = getString(R.string.mcw_popup_title_from);
        header.setText(logPopupTitle);
        header.setBackgroundColor(BrandingColors.getDialogHeaderColor());

        return view;
    }

    /**
     * Only the first matching branch acts, so a missing camera permission is handled before Play
     * services or accounts are even looked at. The device setup, Play services and eligible
     * account failures open dialogs with codes 8, 10 or 9, which onDialogConfirmationEvent turns
     * into a RetryEvent. The permission request comes back here through
     * onRequestPermissionsResult.
     */
    public final void checkRequirements() {
        // Are Google Play services available?
        int playServicesStatus = playServicesHelper.getPlayServicesStatus(Utils.getAppContext());

        if (hasCameraPermission()) {
            // If the camera permission was permanently denied, the user needs to
            // go to the device settings and allow it manually
            PermissionUtils.showSettingsDialog(getActivity(),R.string.mcw_permission_explanation_title, R.string.mcw_permission_denied);
        } else if (lacksCameraPermission()) {
            // Ask the user for camera access
            existingDialogShown = true;
            // onRequestPermissionsResult clears the flag and reruns these checks whatever the user
            // chose.
            this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 4);
        } else if (needsDeviceSetup()) {
            showNoCamera();
        } else if (playServicesHelper.hasPlayServicesError(playServicesStatus)) {
            handlePlayServicesError(playServicesStatus);
        } else if (this.mobileCashHelper.getEligibleAccounts().isEmpty()){
            showNoEligibleAccount();
        } else {
            /* all of our requirements are met, let's set up the view */
            if (this.mobileCashHelper.isStagedTransactionActive()) {
                processStagedAmount();
            } else if (hasPendingAccountUpdate()) {
                requestAccountDetails();
                // Cleared right after the request so the account details are fetched once rather
                // than on every resume.
                SharedPrefs.putBoolean("updateAcc", false);
            } else {
                refreshView();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.mcw_layout, container, false);

        bindViews();
        bindClickListeners();

        // Starts in setup; on recreation the bundle below overrides this, and any missing key
        // falls back to false, 0, null or 0f.
        state = 0;
        // Read once per view creation, so a changed limit is only picked up when the view is
        // rebuilt.
        maxAmount = mobileCashHelper.getMaxWithdrawalAmount();
        fragmentManager = getActivity().getSupportFragmentManager();

        if (null != savedInstanceState) {
            existingDialogShown = savedInstanceState.getBoolean("LOCAL_EXISTING_DIALOG", false);
            this.state = savedInstanceState.getInt("LOCAL_STATE", 0);
            this.accountId = savedInstanceState.getString("LOCAL_ACCOUNT_ID", null);
            this.amount = savedInstanceState.getFloat("LOCAL_AMOUNT", 0f);
        }

        return rootView;
    }

    /**
     * Enable or disable the continue and cancel buttons.
     */
    public final void setButtonsEnabled(final boolean enabled) {
        continueButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
    }

    @Override
    public void onPause() {
        // Paired with registerBus in onResume; the flag avoids unregistering an instance that was
        // never registered.
        if (this.busRegistered) {
            this.busRegistered = false;
            Utils.getCachedInstance().unregister(this);
        }
        super.onPause();
    }

    public final void registerBus() {
        if (!busRegistered) {
            Utils.getCachedInstance().register(this);
            this.busRegistered = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code and grant results are ignored: the flag is cleared and every check reruns,
        // so a denial lands back in one of the permission branches.
        this.existingDialogShown = false;
        checkRequirements();
    }

    @Override
    public void onResume() {
        super.onResume();

        registerBus();

        // In the ready state the checks are skipped and the ready view is shown with the restored
        // amount, so returning after Continue does not reopen setup dialogs.
        if (1 == this.state) {
            showReadyView();
        } else {
            checkRequirements();
        }
    }

    /* Event Handlers */
    @h_2
    public void onDialogConfirmationEvent(DialogConfirmationEvent event) {
        // Any confirmation clears the flag, so processStagedAmount may show its dialog again on
        // the next check.
        this.existingDialogShown = false;

        // Dialog for existing MCW transaction
        if (1 == event.code) {
            AnalyticsTracker.track(IfsAppState.MCW_SAVED_TRANSACTION_EDITED);
            refreshFromSavedState();

            // Invalid amount selected
        } else if (5 == event.code) {
            // Code 5 comes from the invalid amount and too-large dialogs: the session is cleared
            // and the amount drops to 0 before the setup view refreshes, keeping the chosen
            // account.
            this.mobileCashHelper.clearMcwSession();
            this.resetAmount();

            // Invalid or missing account
        } else if (6 == event.code) {
            // Code 6 comes from the invalid account dialog and triggers a full reset, including a
            // fresh default account.
            this.resetState();

            // Setting dialogs or Play services error dialog
        } else if (7 == event.code || 8 == event.code // Require camera
                || 9 == event.code || 4 == event.code
                || 10 == event.code) {
            // Codes 4 (cancelled), 8 (no camera), 9 (no eligible account) and 10 (scanner errors)
            // post a RetryEvent, and code 7 does the same.
            Utils.getCachedInstance().post(new RetryEvent());
        } else if (this.state == 1 || this.state == 99) {
            // Remaining codes, such as 2 and 3 from the save dialogs, retry only in the ready
            // state or after handleBack's cancel; in the setup state they do nothing.
            Utils.getCachedInstance().post(new RetryEvent());
        }
    }

    @h_2
    public void onDialogNeutralEvent(DialogNeutralEvent event) {
        // Dialog for existing MCW transaction
        if (1 == event.code) {
            AnalyticsTracker.track(IfsAppState.MCW_SAVED_TRANSACTION_CONTINUED);
            // Continue on the staged dialog posts a ContinueEvent without restaging the
            // transaction.
            Utils.getCachedInstance().post(new ContinueEvent());
        }
    }

    @h_2
    public void onDialogRejectionEvent(DialogRejectionEvent event) {
        // Code 4 is ignored. Every other rejection, including the Cancel button (code 1) of the
        // staged dialogs, takes the same path as the on-screen Cancel button.
        if (4 != event.code) {
            if (1 == event.code) {
                AnalyticsTracker.track(IfsAppState.MCW_SAVED_TRANSACTION_CANCELLED);
            }
            this.onMCWCancel(null);
        }
    }

    @h_2
    public void onAmountSelected(AmountSelectedEvent event) {
        // Parsed from the event text and compared with the stored float, so repeated events
        // carrying the same amount return early and do not reopen error dialogs.
        float amount = mobileCashHelper.parseAmount(event.getAmount());

        // Do nothing if amount hasn't changed
        if (this.amount == amount) {
            return;
        }

        this.amount = amount;
        int validToken = mobileCashHelper.validateWithdrawal(amount, accountId, maxAmount);

        // Token 0 enables the buttons and mirrors the amount into the ready view, and 1 disables
        // them silently. Token 5 disables them and reports a too-large withdrawal; any other token
        // disables them and reports an invalid amount. The amount was stored before validation, so
        // a rejected value is still kept.
        switch (validToken) {
            case 0:
                this.setButtonsEnabled(true);
                readyView.setAmountText(this.amount);
                break;
            case 1: // disable buttons and don't show any error
                this.setButtonsEnabled(false);
                break;
            case 5:
                this.setButtonsEnabled(false);
                this.showWithdrawalTooLarge();
                break;
            default:
                this.setButtonsEnabled(false);
                this.showInvalidAmount();
        }
    }

    @h_2
    public void onAccountSelected(AccountSelectedEvent event) {
        accountId = event.getAccountId();
        // Validation checks the current amount against the new account. On token 5 the amount
        // drops to 0 in both the field and the amount view; otherwise the buttons are enabled only
        // for token 0.
        int validToken = mobileCashHelper.validateWithdrawal(amount, accountId, maxAmount);

        if (5 == validToken) {
            this.showWithdrawalTooLarge();
            this.amount = 0f;
            this.amountView.setAmount(0f);
            this.setButtonsEnabled(false);
        } else {
            this.setButtonsEnabled(0 == validToken);
        }
    }

    @h_2
    public void onOpenAccountList(OpenAccountListEvent event) {
        // A new dialog and list are built on each open event from the current eligible accounts;
        // the click listener writes the choice into accountView and dismisses the sheet.
        AccountListDialog mBottomSheetDialog = new AccountListDialog(getActivity());
        View sheetView = this.createAccountListView();
        ListView listView = (ListView) sheetView.findViewById(R.id.list);

        // Add adapter
        AccountListAdapter adapter = new AccountListAdapter(mobileCashHelper.getEligibleAccounts(), getContext());
        listView.setAdapter(adapter);
        mBottomSheetDialog.setContentView(sheetView);
        listView.setOnItemClickListener(new AccountItemClickListener(this.accountView, mBottomSheetDialog));
        mBottomSheetDialog.show();
    }

    // Button handlers

    public void onContinueClick(View v) {
        int validToken;

        // Validate the amount
        validToken = mobileCashHelper.validateWithdrawal(amount, accountId, maxAmount);

        // Only token 0 moves on. Every other token, including 1 and 5, shows the generic invalid
        // amount dialog here, unlike the amount handler.
        if (0 != validToken) {
            showInvalidAmount();
        } else {
            // Show the next screen
            state = 1;
            showReadyView();
        }
    }

    public void onBeginClick(View v) {
        // Uses the same fixed third argument as onMCWSave and logSavedTransaction; a failed stage
        // opens the save-failed dialog with code 3.
        if (this.mobileCashHelper.stageTransaction(accountId, amount, 48)) {
            AnalyticsTracker.track(IfsAppState.MCW_AT_ATM);
            Utils.getCachedInstance().post(new ContinueEvent());
        } else {
            this.showSaveFailed();
        }
    }

    public void onMCWCancel(View v) {
        // When handleBack calls this, state is 99 and resetState is skipped, so the amount and
        // account stay as entered and state remains 99 for the confirmation handler. Otherwise the
        // screen returns to a fresh setup step.
        mobileCashHelper.clearMcwSession();

        if (99 != state)  {
            this.resetState();
        }
        this.setButtonsEnabled(false);
        // Confirming sends code 4, which onDialogConfirmationEvent turns into a RetryEvent and
        // onDialogRejectionEvent ignores.
        this.showCancelledDialog();
    }

    public void onMCWSave(View v) {
        String title;
        int code;

        // The dialog code records the outcome, 2 after a successful stage and 3 after a failure.
        // Neither code has its own branch in onDialogConfirmationEvent, so confirming retries only
        // in state 1 or 99.
        if (this.mobileCashHelper.stageTransaction(accountId, amount, 48)) {
            AnalyticsTracker.track(IfsAppState.MCW_TRANSACTION_SAVED);

            // Show saved transaction dialog
            title = Utils.getStringResource(R.string.mcw_transaction_saved);
            code = 2;
        } else {
            // Show save failed dialog
            title = Utils.getStringResource(R.string.mcw_transaction_save_failed);
            code = 3;
        }

        new AlertDialogBuilder(title)
            .setPositiveButton(Utils.getStringResource(R.string.mcw_ok_dialog_btn), new DialogConfirmationEvent(code))
            .build()
            .show(this.fragmentManager, "MCWFragment");
    }

    // Update the container based on state
    public final void showSetupView() {
        this.readyContainer.setVisibility(View.GONE);
        this.setupContainer.setVisibility(View.VISIBLE);
    }

    public final void showReadyView() {
        // Set before the container switch so the current amount is in place when the ready view
        // becomes visible; onShown is called after the switch.
        readyView.setAmountText(this.amount);

        this.readyContainer.setVisibility(View.VISIBLE);
        this.setupContainer.setVisibility(View.GONE);

        readyView.onShown();
    }

    public final void showSaveFailed() {
        new AlertDialogBuilder(Utils.getStringResource(R.string.mcw_transaction_save_failed))
            .setPositiveButton(Utils.getStringResource(R.string.mcw_ok_dialog_btn), new DialogConfirmationEvent(3))
            .build()
            .show(this.fragmentManager, "MCWFragment");
    }

    /**
     * Each button carries code 1, and the button type selects the handler: Edit goes to
     * confirmation, Cancel to rejection and Continue to neutral.
     */
    public final void showStagedTransactionDialog(final String amount) {
        new AlertDialogBuilder(Utils.getStringResource(R.string.mcw_staged_transaction_dialog))
            .setTitle(Utils.getFormattedString(R.string.mcw_staged_transaction_dialog_title, amount))
            .setPositiveButton(Utils.getStringResource(R.string.mcw_existing_withdrawal_edit_btn), new DialogConfirmationEvent(1))
            .setNegativeButton(Utils.getStringResource(R.string.mcw_cancel_dialog_btn), new DialogRejectionEvent(1))
            .setNeutralButton(Utils.getStringResource(R.string.mcw_continue_button), new DialogNeutralEvent(1))
            .build()
            .showDialog(this.fragmentManager);
    }

    public final void showCancelledDialog() {
        new AlertDialogBuilder(Utils.getStringResource(R.string.mcw_transaction_cancelled))
            .setPositiveButton(Utils.getStringResource(R.string.mcw_ok_dialog_btn), new DialogConfirmationEvent(4))
            .build()
            .show(fragmentManager, "MCWFragment");
    }

    /**
     * Differs from showErrorDialog only in the button label; the code passed in is what
     * onDialogConfirmationEvent branches on.
     */
    public final void showSimpleDialog(int titleResId, int messageId, int code) {
        new AlertDialogBuilder(Utils.getStringResource(messageId))
            .setTitle(Utils.getStringResource(titleResId))
            .setPositiveButton(Utils.getStringResource(R.string.mcw_close_dialog_btn), new DialogConfirmationEvent(code))
            .build().showDialog(this.fragmentManager);
    }

    public final void showErrorDialog(int titleResId, int messageId, int code) {
        new AlertDialogBuilder(Utils.getStringResource(messageId))
            .setTitle(Utils.getStringResource(titleResId))
            .setPositiveButton(Utils.getStringResource(R.string.mcw_ok_dialog_btn), new DialogConfirmationEvent(code))
            .build()
            .showDialog(this.fragmentManager);
    }

    public final void showInvalidAmount() {
        // The dialog shows the fixed minimum 20 and maxAmount as bounds, both formatted through
        // formatCurrency from their string form.
        String maxAmountStr = mobileCashHelper.formatCurrency(Integer.toString(this.maxAmount));
        String minAmountStr = mobileCashHelper.formatCurrency(Integer.toString(20));

        new AlertDialogBuilder(Utils.getFormattedString(R.string.mcw_invalid_amount, minAmountStr, maxAmountStr))
            .setTitle(Utils.getStringResource(R.string.mcw_invalid_amount_title))
            .setPositiveButton(Utils.getStringResource(R.string.mcw_ok_dialog_btn), new DialogConfirmationEvent(5))
            .build()
            .showDialog(this.fragmentManager);
    }

    public final void showStagedInvalidAmount(final String amount) {
        new AlertDialogBuilder(Utils.getStringResource(R.string.mcw_staged_invalid_amount_dialog))
            .setTitle(Utils.getFormattedString(R.string.mcw_staged_invalid_amount_title, amount))
            .setPositiveButton(Utils.getStringResource(R.string.mcw_existing_withdrawal_edit_btn), new DialogConfirmationEvent(1))
            .setNegativeButton(Utils.getStringResource(R.string.mcw_cancel_dialog_btn), new DialogRejectionEvent(1))
            .build()
            .showDialog(this.fragmentManager);
    }

    public final void showInvalidAccount() {
        this.showErrorDialog(R.string.mcw_staged_invalid_account_title, R.string.mcw_staged_invalid_account_dialog, 6);
    }

    public final void showInvalidStagedAmount() {
        this.showErrorDialog(R.string.mcw_invalid_staged_amount_title, R.string.mcw_invalid_staged_amount, 5);
    }

    public final void showNoEligibleAccount() {
        this.showSimpleDialog(R.string.mcw_no_eligible_acct_title, R.string.mcw_no_eligible_acct, 9);
    }

    public final void showWithdrawalTooLarge() {
        this.showErrorDialog(R.string.mcw_withdrawal_too_large_title, R.string.mcw_withdrawal_too_large, 5);
    }

    public final void showNoCamera() {
        this.showSimpleDialog(R.string.mcw_no_camera_dialog_title, R.string.mcw_no_camera_dialog, 8);
    }

    public final void showScannerStorageError() {
        this.showSimpleDialog(R.string.mcw_scanner_storage_title, R.string.mcw_scanner_storage_message, 10);
    }

    public final void showScannerUnavailable() {
        this.showSimpleDialog(R.string.mcw_scanner_unavailable_title, R.string.mcw_scanner_unavailable_message, 10);
    }

    /**
     * Any other error that the library reports as user-resolvable gets its own resolution dialog
     * with request code 19, and cancelling that dialog posts a RetryEvent. Everything else gets
     * the scanner-unavailable dialog with code 10.
     */
    public final void handlePlayServicesError(int playServicesStatus) {
        if (playServicesStatus == -9) { // Storage unavailable
            this.showScannerStorageError();
        } else if (GoogleApiAvailability.getInstance().isUserResolvableError(playServicesStatus)) {
            GoogleApiAvailability.getInstance().getErrorDialog(this.getActivity(), playServicesStatus, 19, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Utils.getCachedInstance().post(new RetryEvent());
                }
            }).show();
        } else {
            this.showScannerUnavailable();
        }
    }

    /**
     * Takes the first eligible account. With none, it opens the code 9 dialog and leaves accountId
     * as it was, which may be null.
     */
    public final void selectDefaultAccount() {
        List<Account> accounts = mobileCashHelper.getEligibleAccounts();

        if (accounts.isEmpty()) {
            showNoEligibleAccount();
        } else {
            this.accountId = accounts.get(0).getAcctIdentifier();
        }
    }

    /**
     * Applies the account and amount loaded from the staged transaction to the setup views, then
     * clears the stored session.
     */
    public final void refreshFromSavedState() {
        this.accountView.setAccount(this.accountId);
        this.amountView.setAmount(this.amount);
        mobileCashHelper.clearMcwSession();
    }

    /**
     * Falls back to the default account only when none is chosen, so the user's choice survives
     * refreshes. The buttons are enabled exactly when validation of the stored amount and account
     * returns 0.
     */
    public final void refreshView() {
        this.amountView.setAmount(this.amount);

        if (null == this.accountId) {
            this.selectDefaultAccount();
        }
        this.accountView.setAccount(this.accountId);

        if (0 == mobileCashHelper.validateWithdrawal(this.amount, this.accountId, this.maxAmount)) {
            this.setButtonsEnabled(true);
        } else {
            this.setButtonsEnabled(false);
        }

        this.showSetupView();
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Only a message with arg1 2002 and arg2 1002 triggers a refresh; every message is still
        // passed to the base class.
        if (1002 == msg.arg2
                && 2002 == msg.arg1) {
            refreshView();
        }

        super.dispatchMessage(msg);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys and types must match the reads in onCreateView, or the restored values fall back to
        // their defaults.
        outState.putBoolean("LOCAL_EXISTING_DIALOG", this.existingDialogShown);
        outState.putInt("LOCAL_STATE", this.state);
        outState.putString("LOCAL_ACCOUNT_ID", this.accountId);
        outState.putFloat("LOCAL_AMOUNT", this.amount);
    }

    /**
     * The staged amount and account replace the fields. Token 0 opens the Edit/Cancel/Continue
     * dialog, 5 offers Edit/Cancel, 6 reports an invalid account and 3 an invalid staged amount.
     * Other tokens open nothing, and existingDialogShown stays true until a confirmation clears
     * it.
     */
    public final void processStagedAmount() {
        // Skip if a dialog for the staged transaction is already showing
        if (this.existingDialogShown) {
            return;
        }
        this.existingDialogShown = true;

        this.amount = mobileCashHelper.getMcwAmount();
        this.accountId = mobileCashHelper.getMcwId();
        String amountStr = mobileCashHelper.formatFloatAmount(this.amount);
        int validToken = mobileCashHelper.validateWithdrawal(this.amount, this.accountId, this.maxAmount);

        if (0 == validToken) {
            this.showStagedTransactionDialog(amountStr);
        } else if (5 == validToken) {
            // amountStr was formatted before this reset, so the dialog title still shows the
            // staged value.
            this.amount = 0f;
            this.showStagedInvalidAmount(amountStr);
        } else if (6 == validToken) {
            this.showInvalidAccount();
        } else if (3 == validToken) {
            this.showInvalidStagedAmount();
        }
    }

    /**
     * Stages and tracks only in the ready state; a failed stage produces no dialog here.
     */
    public void logSavedTransaction() {
        if (1 == state) {
            if (mobileCashHelper.stageTransaction(accountId, amount, 48)) {
                AnalyticsTracker.track(IfsAppState.MCW_TRANSACTION_SAVED);
            }
        }
    }

    /**
     * Unlike resetState, keeps the selected account and the stored session.
     */
    public final void resetAmount() {
        this.amount = 0f;
        this.refreshView();
    }

    /**
     * Forces a new default account even when one was chosen, because selectDefaultAccount runs
     * before refreshView, which would otherwise keep the existing accountId.
     */
    public final void resetState() {
        this.state = 0;
        this.mobileCashHelper.clearMcwSession();
        this.amount = 0f;
        this.selectDefaultAccount();
        this.refreshView();
    }

    public final boolean hasCameraPermission() {
        // Returns the platform's rationale flag, which is true after an earlier denial that can
        // still be re-requested; checkRequirements tests it before the permission check itself.
        return ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA);
    }

    public final boolean needsDeviceSetup() {
        return !ActivityUtils.isDeviceSetUp();
    }

    public final boolean hasPendingAccountUpdate() {
        // The same flag that checkRequirements clears after requesting account details.
        return SharedPrefs.getBoolean("updateAcc");
    }

    public final boolean hasAmount() {
        // Strictly positive only, so 0f counts as no amount and handleBack leaves the screen
        // directly.
        return 0f < amount;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press of a gesture is checked, and only while an EditText has focus,
        // which also gives hideKeyboardIfOutside a non-null focused view. The event is passed on
        // either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.isEditTextFocused()) {
                this.hideKeyboardIfOutside(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void bindClickListeners() {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinueClick(v);
            }
        });

        beginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBeginClick(v);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMCWCancel(v);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMCWSave(v);
            }
        });
    }

    public final boolean lacksCameraPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    public final boolean isEditTextFocused() {
        boolean out = false;
        View currentFocus = getCurrentFocus();
        if (currentFocus != null && currentFocus instanceof EditText) {
            out = true;
        }
        return out;
    }

    /**
     * The institution id comes from resources and the customer id from the current session user;
     * handleInfoObjLoading takes it from there.
     */
    public final void requestAccountDetails() {
        AccountDetailsInfoObj accountDetailsInfoObj = new AccountDetailsInfoObj();
        accountDetailsInfoObj.setFIID(Utils.getStringResource(R.string.fiid));
        accountDetailsInfoObj.setFICustomerId(AppSession.getInstance().getProductUserGuid());
        handleInfoObjLoading(accountDetailsInfoObj);
    }

    public void handleBack() {
        // With a positive amount in setup, back cancels the entry, and state 99 makes onMCWCancel
        // keep the fields; in the ready state it saves; otherwise it leaves the screen.
        if (state == 0 && hasAmount()) {
            state = 99;
            this.onMCWCancel(null);
        } else if (1 == state) {
            this.onMCWSave(null);
        } else {
            goBack();
        }
    }

    /**
     * Static, so it holds no reference to the fragment; it needs only the account view to update
     * and the sheet to close.
     */
    public static class AccountItemClickListener implements AdapterView.OnItemClickListener {
        public MCWAccountView accountView;
        public BottomSheetDialog accountSheet;

        public AccountItemClickListener(MCWAccountView sheetListener, BottomSheetDialog sheet) {
            this.accountView = sheetListener;
            this.accountSheet = sheet;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The row's tag is cast to Account, so each row view the adapter returns must carry
            // its Account as tag.
            Account selectedAccount = (Account) v.getTag();
            accountView.selectAccount(selectedAccount, position);
            accountSheet.dismiss();
        }
    }
}
