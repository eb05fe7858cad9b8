/*
 * Drives a remote check deposit screen: the user picks a destination account (and, where enabled,
 * a TIN location), types an amount, captures the front and back of a check in a camera activity,
 * and submits. Capture results come back through onNewIntent, which sets the per-side flags and
 * previews. Submitting sends a front-check request and then a deposit request; an accepted deposit
 * triggers an account refresh and then the confirmation screen. pendingRequestType records the
 * request in flight so onRequestSuccess, onRequestFinished and the error handlers can branch on
 * it. Deposit progress sits in static fields that outlive a recreated fragment until
 * resetStaticState clears them.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.CameraActivity;
import com.banking.bankinglibrary.activities.EnsentaModernUIDepositCheckActivity;
import com.banking.bankinglibrary.activities.EnsentaModernUIDepositConfirmationActivity;
import com.banking.bankinglibrary.activities.MiSnapActivity;
import com.banking.bankinglibrary.activities.RDCGetStartedActivity;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.adapters.AccountArrayAdapter2;
import com.banking.bankinglibrary.adapters.TinSpinnerAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.branding.BrandingTheme;
import com.banking.bankinglibrary.branding.MUIBrandingManager;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.controller.BaseCameraFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAcceptRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCCheckInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCDepositCheckInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCRegistrationInfoObj;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.AccountsLauncher;
import com.banking.bankinglibrary.utils.AmountFormatter;
import com.banking.bankinglibrary.utils.AutoCaptureUtils;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.FdicHelper;
import com.banking.bankinglibrary.utils.FdicPages;
import com.banking.bankinglibrary.utils.MiSnapUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.PreferenceStore;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.VertifyHardErrors;
import com.banking.core.commands.AccountDetailsCommand;
import com.banking.core.commands.AccountsCommand;
import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.ErrorResponse;

import config.ConfigProvider;
import vault.CryptoUtils;
import propertyholders.RdcPropertyHolder;
import app.session2.AppSession;
import app.account.viewmodel.DepositConfirmationData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import text.PermissionNames;

/**
 * Request sending, dialogs, captured bitmaps, the evaluation and upload flags and finishRequest
 * are inherited from BaseCameraFragment, since they are called here but not declared. Implementing
 * AccountsCommand.Listener lets fetchAccountInfoCommand deliver its results to updateAccountInfo
 * and onAccountsError.
 */
public class CheckDepositFragment extends BaseCameraFragment implements AccountsCommand.Listener
{
    /**
     * Per-side hard errors from the capture and review flow, taken from the KEY_VERTIFY_ERRORS
     * extra in onNewIntent and handed back to openReviewScreen. Because they are static they
     * survive fragment recreation until resetStaticState or a clean capture nulls them.
     */
    public static VertifyHardErrors frontVertifyErrors;
    public static VertifyHardErrors backVertifyErrors;
    /**
     * Outcome held back while paused: 1001 means a finished request must be completed in onResume,
     * 1002 means an error stored by showError must be shown there, and -1 means nothing is
     * pending.
     */
    public static int pendingActivityResult;
    /**
     * Code and text from showError, held for onResume while pendingActivityResult is 1002.
     */
    public static int pendingErrorCode;
    public static String pendingErrorMessage;
    /**
     * Message for dialog 1001, set through setAlertMessage just before that dialog is requested.
     */
    public static String alertMessage;
    /**
     * Set by onTransactionError. When the front-check request (1016) is in flight, it makes
     * onRequestFinished pass false to finishRequest. A clean front capture or a front response
     * outside vertify mode clears it.
     */
    public static boolean retryAfterError;
    /**
     * Type of the request last sent, or -1 when none is outstanding. onRequestSuccess switches on
     * it, and validateBeforeSubmit refuses to submit while it is still 1016.
     */
    public static int pendingRequestType;
    /**
     * The selected-account fields are filled by selectAccount and read when building requests and
     * the confirmation model. clearAccountFields clears them, but resetStaticState does not.
     */
    public static String selectedAccountId;
    public static String selectedAccountNickName;
    public static String selectedAccountNumber;
    public static String selectedAccountRdcValue;
    /**
     * Parallel lists from the image-process container. buildWarningText pairs them by position, so
     * a code at index i belongs to the message at index i.
     */
    public static List<String> warningMessages;
    public static List<String> warningCodes;
    /**
     * Message paired with one special warning code in buildWarningText and used as an amount.
     * While it is non-null, showWarningsOrDialog picks the amount-mismatch dialog (108), whose
     * first button copies it into the amount field.
     */
    public static String imageAmount;
    /**
     * warningText is the bulleted body of dialog 1000. softErrorText is the same warnings joined
     * with commas and sent to the review screen as KEY_SOFT_ERRORS.
     */
    public static String warningText;
    public static String softErrorText;
    /**
     * Server error text per side, copied from ErrorDataContainer by recordFrontError and
     * recordBackError. validateBeforeSubmit and openReviewScreen use it when no vertify error
     * exists.
     */
    public static String frontServerError;
    public static String backServerError;
    /**
     * Maximum deposit as text, written by updateMaxAmountLabel. validateBeforeSubmit and
     * validateAmount parse it with Float.parseFloat, so updateMaxAmountLabel must have run before
     * either is called.
     */
    public static String maxDepositAmountValue;
    /**
     * Set when a front response is OK (or vertify mode is off) and by recordFrontError. After
     * that, submitFrontCheck sends without a progress indicator, and onNewIntent keeps vertify
     * errors for an unprocessed front image.
     */
    public static boolean frontCaptureDone;
    /**
     * Static so that requests finishing while the fragment is paused can be deferred. onPause sets
     * it and onResume clears it.
     */
    public static boolean paused = false;

    public LinearLayout subLayout;
    public View checkRowsView;
    public View backRow;
    public View frontRow;
    public View amountRow;
    public TextView amountText;
    public TextView availableBalanceText;
    public TextView destinationText;
    public TextView frontLabel;
    public TextView backLabel;
    public ImageView destinationIcon;
    public TextView maxLimitText;
    public Button okButton;
    public View frontImageHolder;
    public View backImageHolder;
    public ImageView frontImageView;
    public ImageView backImageView;
    public MoneyControl amountControl;
    public Handler handler;
    public View frontRowError;
    public View backRowError;
    public NestedScrollView scrollLayout;
    /**
     * Side chosen in validateAndCapture and read later by launchCameraCapture. The launch may only
     * happen after the camera permission answer, so the side has to be kept here.
     */
    public int captureSide;
    /**
     * Set only when the host is EnsentaModernUIDepositCheckActivity, and nulled in onDetach.
     * onRequestSuccess calls it after a registration response.
     */
    public CheckDepositListener listener;
    /**
     * Set by setupViewsByMode. showAccountList checks it so that listeners and branding are
     * applied once.
     */
    public boolean viewsInitialized = false;
    public View limitReachedView;
    public View toRow;
    /**
     * Confirmation data, kept across recreation through onSaveInstanceState under
     * KEY_SUCCESS_VIEW_MODEL.
     */
    public DepositConfirmationData successViewModel;
    public TextView selectedTinLabel;
    public TextView selectedTinValue;
    public View tinRow;
    public BrandingTheme brandingManager;
    public View noDepositLayout;
    /**
     * Per-side flags. "Clicked" means a bitmap was returned for that side, and "HasError" means
     * that side failed checks. Both error flags start true on a fresh start, so isReadyToSubmit
     * stays false until each side comes back clean.
     */
    public boolean frontHasError;
    public boolean backHasError;
    public boolean frontImageClicked;
    public boolean backImageClicked;
    public boolean frontCleared;
    public boolean backCleared;
    /**
     * True only after validateAmount sees a positive amount within the maximum.
     * updateActionVisibility needs it before showing the check rows.
     */
    public boolean amountEntered;
    /**
     * Set by getMaxDepositAmountText when no registration container supplies a maximum.
     * validateAmount then leaves the max-limit label as it is. Nothing shown here sets it back to
     * false.
     */
    public boolean maxAmountHidden = false;
    public List<Account> accounts;
    public List<TINAccount> tinAccounts;
    public TINAccount selectedTin;
    /**
     * Index into accounts, with -1 meaning no account is selected. validateBeforeSubmit rejects
     * -1. When it is set, it must be a valid index because selectAccount reads accounts.get with
     * it.
     */
    public int selectedIndex = -1;
    /**
     * Stroke and label colors for the amount row's focus state, filled in onActivityCreated and
     * used by updateFocusStroke.
     */
    public int shadowColor = 0;
    public int highlightColor = 0;

    /**
     * Runs only after validateBeforeSubmit passes. Outside vertify mode the front image has not
     * been sent yet, so it shows dialog 102 and sends the front check first; the 1016 branch of
     * onRequestSuccess then calls submitDeposit. In vertify mode the front was already sent when
     * it was captured (see onNewIntent), so the deposit goes out directly.
     */
    private void onDepositClicked(View v)
    {
        if (validateBeforeSubmit())
        {
            AnalyticsTracker.trackEvent(IfsAppEvent.RDC_DEPOSIT_CHECK);
            if (!isVertifyEnabled()) {
                this.showDialog(102);
                submitFrontCheck(this.getAmountText());
            }
            else {
                submitDeposit(false);
            }

        }
    }

    private void onTinRowClicked(View v)
    {
        showTinPicker();
        updateActionVisibility();
    }

    /**
     * Refreshes row visibility on every touch of the scroll area. Returning false leaves the event
     * unconsumed, so the NestedScrollView still scrolls.
     */
    private boolean onScrollTouched(View v, MotionEvent event)
    {
        v.performClick();
        updateActionVisibility();

        return false;
    }

    /**
     * Clicks on the amount control are forwarded to amountRow, so amountRowClickListener applies
     * the same change-amount rules.
     */
    private void onAmountRowClicked(View v)
    {
        amountRow.performClick();
    }

    private void onFrontRowClicked(View v)
    {
        openFrontCapture();
    }

    private void onBackRowClicked(View v)
    {
        openBackCapture();
    }

    /**
     * Positive button of dialog 1001: the account or amount stays as it is.
     */
    private void onKeepAmountClicked(DialogInterface dialog, int id)
    {
        dismissDialog();
    }

    /**
     * Negative button of dialog 1001: discards the capture progress through startOver so the
     * account or amount can be changed.
     */
    private void onStartOverClicked(DialogInterface dialog, int id)
    {
        dismissDialog();
        startOver();
    }

    /**
     * Adopts the amount tied to the warning. It sets the control first, then resends the front
     * check with that amount; submitFrontCheck nulls imageAmount afterwards. It also turns
     * evaluation back on, which buildWarningText had switched off.
     */
    private void onFromPictureClicked(View view)
    {
        dismissDialog();
        amountControl.setAmount(imageAmount);
        submitFrontCheck(imageAmount);
        setEvaluationEnabled(true);
    }

    /**
     * Keeps the typed amount. Dialog 1000 follows only when other warning text exists.
     */
    private void onFromEnteredClicked(View view)
    {
        dismissDialog();
        showWarningDialog();
    }

    /**
     * Resets the field to 0.00 and clicks the control, which routes through amountRowClickListener
     * to focus it and show the keyboard.
     */
    private void onEnterAmountClicked(View view)
    {
        dismissDialog();
        amountControl.setAmount("0.00");
        amountControl.performClick();
    }

    /**
     * Opens the review screen on the back when the image-process container asks for the back
     * image, and on the front otherwise, including when no container exists. That side's error
     * flag and vertify errors go with it.
     */
    private void onLookAtClicked(View view)
    {
        dismissDialog();
        RDCImageProcessDataContainer data = getImageProcessContainer();
        if (data != null && data.shouldShowBackImage())
        {
            openReviewScreen(1002, backHasError, backVertifyErrors);
        }
        else
        {
            openReviewScreen(1001, frontHasError, frontVertifyErrors);
        }
    }

    private void onBackImageClicked(View view)
    {
        openBackCapture();
    }

    /**
     * Opens the front capture or review only for a positive amount. For example, "0.00" parses to
     * 0 and produces the enter-amount alert. Text that is not a number would make Float.parseFloat
     * throw.
     */
    private void onFrontImageClicked(View view)
    {
        String amount = getAmountText().trim();
        if (!TextUtils.isEmpty(amount) && Float.parseFloat(amount) > 0.0F) {
            openFrontCapture();
        } else {
            showAlert(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title);
        }
    }

    public final View.OnClickListener okClickListener = this::onDepositClicked;
    /**
     * In vertify mode, once either side has been captured, changing the account needs a start-over
     * confirmation (dialog 1001 with the change-account text). Otherwise the account picker opens
     * directly.
     */
    public final View.OnClickListener toRowClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if (isVertifyEnabled() && (isFrontImageClicked(CheckDepositFragment.this) || isBackImageClicked(CheckDepositFragment.this))) {
                String message = Utils.getStringResource(R.string.AlertMessage_ChangeAccount);
                setAlertMessage(message);
                CheckDepositFragment.this.showDialog(1001);
            } else {
                showAccountPickerFor(CheckDepositFragment.this);
                refreshAmountState(CheckDepositFragment.this);
            }
        }
    };

    public final View.OnClickListener tinRowClickListener = this::onTinRowClicked;
    public final View.OnTouchListener scrollTouchListener = this::onScrollTouched;
    /**
     * Same guard as the account row but with the change-amount text. When the guard does not
     * apply, an empty field is seeded with 0.00 before focusing so the keyboard opens on a
     * formatted value.
     */
    public final View.OnClickListener amountRowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isVertifyEnabled() && (isFrontImageClicked(CheckDepositFragment.this) || isBackImageClicked(CheckDepositFragment.this))) {
                String message = Utils.getStringResource(R.string.AlertMessage_ChangeAmount);
                setAlertMessage(message);
                CheckDepositFragment.this.showDialog(1001);
            } else {
                if (TextUtils.isEmpty(getAmountFor(CheckDepositFragment.this))) {
                    getAmountControl(CheckDepositFragment.this).setAmount("0.00");
                }
                getAmountControl(CheckDepositFragment.this).requestFocus();
                ((InputMethodManager)
                        requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(getAmountControl(CheckDepositFragment.this), 0);
                refreshAmountState(CheckDepositFragment.this);
            }
        }
    };
    public final View.OnClickListener amountControlClickListener = this::onAmountRowClicked;
    public final View.OnClickListener frontRowClickListener = this::onFrontRowClicked;
    public final View.OnClickListener backRowClickListener = this::onBackRowClicked;

    /**
     * Calls the superclass showDialog directly. This class's own showDialog override posts back to
     * this method, so calling that override here would keep reposting forever.
     */
    private void launchDeferred(final int side)
    {
        super.showDialog(side);
    }

    /**
     * Shows the check rows once a positive amount is entered and hides them while no front image exists.
     */
    public final void updateActionVisibility() {
        // Whitespace is removed before parsing, so " 12.50 " becomes "12.50". If amountEntered is
        // true but the value is 0 or less, neither branch runs and visibility stays unchanged. The
        // rows are hidden only while no front image has been captured.
        String enteredValue = this.getAmountText().trim().replaceAll("\\s","");
        if (amountEntered && !TextUtils.isEmpty(enteredValue)) {
            if (Float.parseFloat(enteredValue) > 0) {
                checkRowsView.setVisibility(View.VISIBLE);
                frontRow.setVisibility(View.VISIBLE);
            }
        } else if (!frontImageClicked) {
            checkRowsView.setVisibility(View.GONE);
            frontRow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Formats one warning for dialog 1000; for example "Blurry" becomes "• Blurry" followed by a
     * newline.
     */
    public static String toBulletLine(String item)
    {
        return "\u2022 " + item + "\n";
    }

    /**
     * Stores the text for dialog 1001 and returns it unchanged so the caller can keep using it.
     */
    public static String setAlertMessage(String message)
    {
        alertMessage = message;
        return message;
    }

    /**
     * These static forwarders give the anonymous listeners and the image handler access to
     * instance members by passing the fragment in explicitly.
     */
    public static void showAccountPickerFor(CheckDepositFragment self)
    {
        self.showAccountPicker();
    }

    public static String getAmountFor(CheckDepositFragment self)
    {
        return self.getAmountText();
    }

    public static MoneyControl getAmountControl(CheckDepositFragment self)
    {
        return self.amountControl;
    }

    public static void refreshAmountState(CheckDepositFragment self)
    {
        self.updateActionVisibility();
    }

    public static void setAmountFocus(CheckDepositFragment self, View view, boolean focused)
    {
        self.updateFocusStroke(view, focused);
    }

    public static void dismissAccountSheet(com.banking.bankinglibrary.components.AccountListDialog dlg)
    {
        dlg.dismiss();
    }

    /**
     * The adapter highlights the tapped row at once, but the sheet closes 200 ms later.
     * selectAccount must run before the preference write because it sets selectedAccountId. The
     * stored id is what findSelectedAccountIndex restores next time. The final id argument becomes
     * selectedIndex through bindAccountDetails.
     */
    private void onAccountSelected(AccountArrayAdapter2 adapter, com.banking.bankinglibrary.components.AccountListDialog dialog, AdapterView<?> parent, View view, int position, long id)
    {
        selectedIndex = position;
        adapter.setSelectedPosition(selectedIndex);
        new Handler(Looper.getMainLooper()).postDelayed(() -> dismissAccountSheet(dialog), 200);
        Account accountInfo = (Account) view.getTag();
        selectAccount(position);
        bindAccountDetails(accountInfo, (int) id);
        new com.banking.bankinglibrary.utils.PreferenceStore(CryptoUtils.getContext()).putString("KEY_SELECTED_ACCOUNT_ID", selectedAccountId);
    }

    /**
     * Returns validateAmount's result, which is true when the amount exceeds the maximum. The
     * amount watcher then resets the field to 0.00.
     */
    public static boolean checkAmountInRange(CheckDepositFragment self, String str)
    {
        return self.validateAmount(str);
    }

    /**
     * Saves the chosen TIN account in the session and brings RDCGetStartedActivity forward (single
     * top, reorder to front) as a bottom-navigation entry. It sets the locationUpdated preference
     * and closes this screen. The sheet closes 200 ms later on the main looper.
     */
    private void onTinSelected(com.banking.bankinglibrary.components.AccountListDialog dialog, AdapterView<?> parent, View view, int position, long id)
    {
        TINAccount selectedTinAccount = (TINAccount) view.getTag();
        AppSession.getInstance().getTinAccounts().setSelectedTINAccountForRDC(selectedTinAccount);
        Intent intent = new Intent(getHostContext(), RDCGetStartedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", true);
        startActivity(intent);
        SharedPrefs.putBoolean("locationUpdated", true);
        closeScreen();
        new Handler(Looper.getMainLooper()).postDelayed(() -> dismissTinSheet(dialog), 200);
    }

    public static void dismissTinSheet(com.banking.bankinglibrary.components.AccountListDialog dlg)
    {
        dlg.dismiss();
    }

    public static View getFrontImageHolder(CheckDepositFragment self)
    {
        return self.frontImageHolder;
    }

    public static View getBackImageHolder(CheckDepositFragment self)
    {
        return self.backImageHolder;
    }

    public static boolean isFrontImageClicked(CheckDepositFragment self)
    {
        return self.frontImageClicked;
    }

    public static boolean isBackImageClicked(CheckDepositFragment self)
    {
        return self.backImageClicked;
    }

    public static View getAmountRow(CheckDepositFragment self)
    {
        return self.amountRow;
    }

    /**
     * Clears the per-deposit static state: warnings, errors, the front-done flag and the pending
     * markers. The selected-account fields, the warning lists, paused and the stored error code
     * and message are left unchanged.
     */
    public static void resetStaticState()
    {
        retryAfterError = false;
        warningText = null;
        softErrorText = null;
        imageAmount = null;
        frontVertifyErrors = null;
        backVertifyErrors = null;
        frontServerError = null;
        backServerError = null;
        frontCaptureDone = false;
        pendingActivityResult = -1;
        alertMessage = null;
        pendingRequestType = -1;
    }

    /**
     * bindViews must run first because everything after it touches the bound views.
     * brandingManager comes from onCreateView. The accounts list is loaded before selectedIndex is
     * worked out from it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header is shown by default and hidden again when auto-enroll is on.
        setHeaderVisibility(View.VISIBLE);
        if (Utils.isAutoEnrollEnabled()) {
            setHeaderVisibility(View.GONE);
        }
        bindViews();
        amountControl.clearFocus();
        accounts = loadAccountsFromContainer();
        loadTinAccounts();

        shadowColor = ContextCompat.getColor(requireContext(), R.color.ensenta_modern_ui_deposit_shadow);
        highlightColor = brandingManager.getPrimaryColors().getMain();

        // A fresh start resets the flags, with both error flags true so the deposit button stays
        // unready, and picks the account stored in preferences. A restore reads back the keys
        // written in onSaveInstanceState. A missing ITEM_SELECTED restores as 0.
        if (savedInstanceState == null) {
            frontImageClicked = false;
            backImageClicked = false;
            frontHasError = true;
            backHasError = true;
            amountEntered = false;
            alertMessage = null;
            selectedIndex = findSelectedAccountIndex(accounts);
            if (amountControl != null) {
                amountControl.reset();
            }
            frontCleared = false;
            backCleared = false;
            successViewModel = null;
        } else {
            backImageClicked = savedInstanceState.getBoolean("KEY_BACK_IMAGE_CLICKED", false);
            frontImageClicked = savedInstanceState.getBoolean("KEY_FRONT_IMAGE_CLICKED", false);
            frontHasError = savedInstanceState.getBoolean("KEY_FRONT_HAS_ERROR", true);
            backHasError = savedInstanceState.getBoolean("KEY_BACK_HAS_ERROR", true);
            amountEntered = savedInstanceState.getBoolean("KEY_AMOUNT_ENTERED", false);
            selectedIndex = savedInstanceState.getInt("ITEM_SELECTED");
            frontCleared = savedInstanceState.getBoolean("KEY_FRONT_IS_CLEARED", false);
            backCleared = savedInstanceState.getBoolean("KEY_BACK_IS_CLEARED", false);
            Bundle bundle = savedInstanceState.getBundle("KEY_SUCCESS_VIEW_MODEL");
            if (bundle != null) {
                successViewModel = new DepositConfirmationData(bundle);
            } else {
                successViewModel = null;
            }
        }
        // A KEY_RDC_ERROR argument holds Base64 text. When it is present it is decoded and shown
        // in place of the form, and setup stops here.
        Bundle args = getArguments();
        if (args != null) {
            String error = args.getString("KEY_RDC_ERROR");
            if (PermissionNames.isNotEmpty(error)) {
                showNoDataMessage(decodeXhtml(error));
                return;
            }
        }
        applyTabletMargins();

        // With no accounts, setupViewsByMode is skipped, so the listeners stay unattached and
        // viewsInitialized stays false. A later registration success reaches showAccountList,
        // which performs the setup then.
        if (accounts.isEmpty()) {
            showNoDataMessage(Utils.getStringResource(R.string.no_account_found));
            return;
        }
        setupViewsByMode();
    }

    /**
     * Only on a tablet in landscape: adds the dimension resource as left and right margins to the
     * page container, leaving top and bottom at 0.
     */
    public final void applyTabletMargins() {
        if (ActivityUtils.isLandscape() && ActivityUtils.isTablet()) {
            Resources res = getResources();
            int margin = res.getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
            LinearLayout cardLayout = rootView.findViewById(R.id.whole_page_id);

            ViewGroup.MarginLayoutParams cardParams = (ViewGroup.MarginLayoutParams) cardLayout.getLayoutParams();
            cardParams.setMargins(margin, 0, margin, 0);
            cardLayout.setLayoutParams(cardParams);
        }
    }

    /**
     * Decodes Base64 (DEFAULT flags) into a UTF-8 string. android.util.Base64.decode throws
     * IllegalArgumentException on malformed input.
     */
    public final String decodeXhtml(String xhtml) {
        return new String(Base64.decode(xhtml, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Scans the list for the account id saved under KEY_SELECTED_ACCOUNT_ID and returns the first
     * matching index. It returns 0 when nothing is stored or nothing matches, so with accounts
     * present the first account is the fallback.
     */
    public final int findSelectedAccountIndex(List<Account> list) {
        int result = 0;

        PreferenceStore prefs = new PreferenceStore(CryptoUtils.getContext());
        String storedAccountId = prefs.getString("KEY_SELECTED_ACCOUNT_ID");

        if (storedAccountId != null) {
            for (int i = 0; i < list.size(); i++) {
                Account account = list.get(i);
                account.getAcctIdentifier();
                String savedId = account.getAcctIdentifier();

                if (savedId.equals(storedAccountId)) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Hides the deposit form and the OK button, blanks the first message line and shows the text
     * on the second line of the no-deposit layout.
     */
    public final void showNoDataMessage(String message) {
        okButton.setVisibility(View.GONE);
        LinearLayout depositLayout = rootView.findViewById(R.id.ensenta_modern_ui_check_layout);
        depositLayout.setVisibility(View.GONE);

        TextView line1 = (TextView) findView(R.id.no_data_line_1);
        TextView line2 = (TextView) findView(R.id.no_data_line_2);
        line1.setVisibility(View.GONE);
        line2.setText(message);

        noDepositLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the TIN selection and its active list only when the session has TIN enabled and holds
     * a TIN container. Otherwise selectedTin and tinAccounts keep their previous values, which are
     * null on a new fragment.
     */
    public final void loadTinAccounts() {
        AppSession session = AppSession.getInstance();
        if (session.isTinEnabled()) {
            TINAccountsDataContainer tinContainer = session.getTinAccounts();
            if (tinContainer != null) {
                selectedTin = tinContainer.getSelectedTINAccountForRDC();
                tinAccounts = tinContainer.getActiveTINAccountsForRDC();
            }
        }
    }

    /**
     * Replaces the form with the limit-reached card. When TIN is enabled the TIN row still works,
     * so another location can be chosen.
     */
    public final void showLimitReachedLayout() {
        subLayout.setVisibility(View.GONE);
        limitReachedView.setVisibility(View.VISIBLE);
        styleLimitReached();
        if (AutoCaptureUtils.isTinEnabled()) {
            updateTinLabel();
            tinRow.setOnClickListener(tinRowClickListener);
        }
    }

    /**
     * When no back bitmap exists, the back flags and preview are reset to the empty state.
     * backHasError becomes false here, unlike the true it gets on a fresh start.
     */
    public final void resetBackImageIfMissing() {
        if (getCheckBitmap(1002) == null) {
            backImageClicked = false;
            backHasError = false;
            backCleared = false;
            backImageView.setVisibility(View.VISIBLE);
            backImageHolder.setBackground(null);
            backImageHolder.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * A captured side with no error opens the review screen. An uncaptured side, or one with an
     * error, goes through validateAndCapture for a new capture. openFrontCapture follows the same
     * rule for the front.
     */
    public final void openBackCapture() {
        if (backImageClicked && !backHasError) {
            openReviewScreen(1002, backHasError, backVertifyErrors);
        } else {
            validateAndCapture(1002);
        }
    }

    public final void openFrontCapture() {
        if (frontImageClicked && !frontHasError) {
            openReviewScreen(1001, frontHasError, frontVertifyErrors);
        } else {
            validateAndCapture(1001);
        }
    }

    /**
     * Copies the account's fields into the static selection used by the requests. An empty
     * nickname falls back to the description, and the display number is masked. It also shows the
     * FDIC notice that matches the account type.
     */
    public final void selectAccount(int position) {
        Account account = accounts.get(position);
        selectedAccountId = account.getAcctIdentifier();
        selectedAccountNickName = account.getNickName();
        if (TextUtils.isEmpty(selectedAccountNickName)) {
            selectedAccountNickName = account.getDescription();
        }
        selectedAccountNumber = account.getDisplayAccNumber();
        selectedAccountNumber = Utils.maskAccountNumber(selectedAccountNumber);
        selectedAccountRdcValue = account.getRDCAccountValue();
        FdicHelper.showFdicForAccount(rootView, FdicPages.RDC, account.getAccountType());
        selectedIndex = position;
    }

    /**
     * Fills the two account lines and the balance text according to the account category.
     * Categories not handled here leave the balance text as it was. The last parameter is stored
     * as selectedIndex.
     */
    public final void bindAccountDetails(Account account, int day) {
        TextView firstLine = (TextView) findView(R.id.check_deposit_top_line);
        firstLine.setTextColor(BrandingStyles.INSTANCE.getPrimaryTextColor());
        firstLine.setTypeface(BrandingStyles.INSTANCE.getTypeface());
        TextView secondLine = (TextView) findView(R.id.check_deposit_middle_line);
        secondLine.setTextColor(BrandingStyles.INSTANCE.getSecondaryTextColor());
        secondLine.setTypeface(BrandingStyles.INSTANCE.getTypeface());
        String type = account.getCategory();
        String minPayment = account.getNextPayment();
        String currentBalance = account.getCurrentBalance();
        String availableBalance = account.getAvailableBalance();
        String minDueBalance = account.getLastStateMentBal();
        String dueDate = account.getDueDate();
        String joint = account.getOwnershipType();

        firstLine.setText(account.getNickName());
        secondLine.setVisibility(View.GONE);
        // For a joint deposit account the holder line shows the name and number, or the number
        // alone. The balance line prefers the available balance over the current balance when it
        // is non-empty.
        if ("DEPOSIT".equalsIgnoreCase(type)) {
            // Adding Primary Holder Name and number in deposit
            // Primary Holder Label : Holder.name  HolderNumber
            if (Account.AccountOwnershipEnum.JOINT.toString().equals(joint)) {
                secondLine.setVisibility(View.GONE);
                String holderName = account.getPrimaryHolderName();
                String holderNumber = account.getDisplayPrimaryMemberNumber();
                if (!TextUtils.isEmpty(holderName)) {
                    secondLine.setVisibility(View.VISIBLE);
                    // When the number is empty the label keeps a trailing space after the name,
                    // because the pattern always holds two parts.
                    String holderLabel = String.format("%s %s", holderName, (!TextUtils.isEmpty(holderNumber) ? holderNumber : ""));
                    secondLine.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_primary_holder, holderLabel));
                } else if (!TextUtils.isEmpty(holderNumber)) {
                    secondLine.setVisibility(View.VISIBLE);
                    String holderLabel = String.format("%s", holderNumber);
                    secondLine.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_primary_holder, holderLabel));
                }
            }

            if (!TextUtils.isEmpty(availableBalance)) {
                currentBalance = availableBalance;
            }
            availableBalanceText.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_available_balance, AmountFormatter.formatAmount(currentBalance)));
        } else if ("LOAN".equalsIgnoreCase(type) && account.getAccountTypeEnum() != Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
            if (!TextUtils.isEmpty(dueDate)) {
                secondLine.setVisibility(View.VISIBLE);
                String formattedDueDate = DateFormatter.formatDate(dueDate, "MMM d");
                secondLine.setText(Utils.getFormattedString(R.string.due_prefix, formattedDueDate));
            }
            if (!TextUtils.isEmpty(minPayment)) {
                currentBalance = minPayment;
            }
            availableBalanceText.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_available_balance, AmountFormatter.formatAmount(currentBalance)));
        } else if ("LOAN".equalsIgnoreCase(type) && (account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN)) {
            // Credit-card loans choose among three messages. When both values are present the
            // min-due message is used. When both are empty the statement-balance branch runs,
            // since the empty minimum payment is tested first.
            if (!TextUtils.isEmpty(minPayment) && !TextUtils.isEmpty(minDueBalance)) {
                secondLine.setVisibility(View.VISIBLE);
                secondLine.setText(String.format(getString(R.string.Tranfer_min_due_of_message), minPayment, minDueBalance));
            } else if (TextUtils.isEmpty(minPayment)) {
                secondLine.setVisibility(View.VISIBLE);
                secondLine.setText(String.format(getString(R.string.Tranfer_stmt_bal_message), minDueBalance));
            } else if (TextUtils.isEmpty(minDueBalance)) {
                secondLine.setVisibility(View.VISIBLE);
                secondLine.setText(String.format(getString(R.string.Tranfer_min_due_message), minPayment));
            }
            availableBalanceText.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_available_balance, AmountFormatter.formatAmount(currentBalance)));
        } else if ("INVESTMENT".equalsIgnoreCase(type)) {
            if (Account.AccountOwnershipEnum.JOINT.toString().equals(joint)) {
                secondLine.setVisibility(View.GONE);
                String holderName = account.getPrimaryHolderName();
                String holderNumber = account.getDisplayPrimaryMemberNumber();
                if (!TextUtils.isEmpty(holderName)) {
                    secondLine.setVisibility(View.VISIBLE);
                    String holderLabel = String.format("%s %s", holderName, (!TextUtils.isEmpty(holderNumber) ? holderNumber : ""));
                    secondLine.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_primary_holder, holderLabel));
                } else if (!TextUtils.isEmpty(holderNumber)) {
                    secondLine.setVisibility(View.VISIBLE);
                    String holderLabel = String.format("%s", (holderNumber));
                    secondLine.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_primary_holder, holderLabel));
                }
            }
            availableBalanceText.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_available_balance, AmountFormatter.formatAmount(currentBalance)));
        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(type)) {
            secondLine.setVisibility(View.GONE);
            availableBalanceText.setText(getString(R.string.Transfer_linked));
        }
        selectedIndex = day;
    }

    /**
     * Starts with the check rows hidden. updateActionVisibility may then show them again when a
     * restored amount is already entered.
     */
    public final void initViewListeners() {

        /* hide check rows */
        checkRowsView.setVisibility(View.GONE);
        frontRow.setVisibility(View.GONE);
        backRow.setVisibility(View.GONE);

        updateActionVisibility();

        // Gaining or losing focus redraws the amount row's stroke. Losing focus also hides the
        // keyboard.
        amountControl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                setAmountFocus(CheckDepositFragment.this, getAmountRow(CheckDepositFragment.this), b);
                if (!b) {
                    imm.hideSoftInputFromWindow(getAmountControl(CheckDepositFragment.this).getWindowToken(), 0);
                }
            }
        });

        // Handles the keyboard's Done action: hides the keyboard, clears focus from the amount
        // row, resets its stroke and returns true so the action is consumed. Other actions return
        // false.
        amountControl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getAmountControl(CheckDepositFragment.this).getWindowToken(), 0);
                    if (getAmountRow(CheckDepositFragment.this) != null) {
                        getAmountRow(CheckDepositFragment.this).clearFocus();
                    }
                    setAmountFocus(CheckDepositFragment.this, getAmountRow(CheckDepositFragment.this), false);
                    return true;
                }
                return false;
            }
        });

        if (AutoCaptureUtils.isTinEnabled()) {
            updateTinLabel();
            tinRow.setOnClickListener(tinRowClickListener);
        }

        amountRow.setOnClickListener(amountRowClickListener);
        amountControl.setOnClickListener(amountControlClickListener);
        scrollLayout.setOnTouchListener(scrollTouchListener);

        toRow.setOnClickListener(toRowClickListener);

        amountControl.addTextChangedListener(createAmountWatcher());

        updateMaxAmountLabel();

        okButton.setOnClickListener(okClickListener);

        frontImageView.setColorFilter(brandingManager.getPrimaryColors().getMain());
        backImageView.setColorFilter(brandingManager.getPrimaryColors().getMain());

        backRow.setOnClickListener(backRowClickListener);
        frontRow.setOnClickListener(frontRowClickListener);

        // Applies the restored or stored selection, which requires selectedIndex to be within the
        // list.
        if (!accounts.isEmpty()) {
            selectAccount(selectedIndex);
            bindAccountDetails(accounts.get(selectedIndex), selectedIndex);
        }

        // After recreation, previews are redrawn from the kept bitmaps. The back preview is
        // redrawn only when a front exists too.
        if (frontImageClicked) {
            showFrontImage();
            if (backImageClicked) {
                showBackImage();
            }
        }

        /* Applying branding*/
        if (AutoCaptureUtils.isTinEnabled()) {
            selectedTinLabel.setTextColor(BrandingStyles.INSTANCE.getSecondaryTextColor());
            selectedTinLabel.setTypeface(BrandingStyles.INSTANCE.getTypeface());
        }

        destinationText.setTextColor(BrandingStyles.INSTANCE.getSecondaryTextColor());
        destinationText.setTypeface(BrandingStyles.INSTANCE.getTypeface());

        destinationIcon.setColorFilter(brandingManager.getActionColors().getActive());

        availableBalanceText.setTextColor(BrandingStyles.INSTANCE.getSecondaryTextColor());
        availableBalanceText.setTypeface(BrandingStyles.INSTANCE.getTypeface());

        amountText.setTypeface(BrandingStyles.INSTANCE.getTypeface());
        amountControl.setTextColor(BrandingStyles.INSTANCE.getPrimaryTextColor());
        amountControl.setTypeface(BrandingStyles.INSTANCE.getTypeface());

        maxLimitText.setTextColor(BrandingStyles.INSTANCE.getSecondaryTextColor());
        maxLimitText.setTypeface(BrandingStyles.INSTANCE.getTypeface());

        frontLabel.setTextColor(BrandingStyles.INSTANCE.getSecondaryTextColor());
        frontLabel.setTypeface(BrandingStyles.INSTANCE.getTypeface());

        backLabel.setTextColor(BrandingStyles.INSTANCE.getSecondaryTextColor());
        backLabel.setTypeface(BrandingStyles.INSTANCE.getTypeface());

        // The button background is a flat shape with the brand corner radius. applyButtonStyle
        // adds the brand colors only once both sides are ready.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(brandingManager.getButtonCornerRadius());
        okButton.setBackgroundDrawable(gradientDrawable);
        applyButtonStyle();

        TextView frontError = (TextView) findView(R.id.check_deposit_front_row_error_text);
        frontError.setTypeface(BrandingStyles.INSTANCE.getTypeface());
        frontError.setTextColor(BrandingStyles.INSTANCE.getPrimaryTextColor());

        TextView backError = (TextView) findView(R.id.check_deposit_back_row_error_text);
        backError.setTypeface(BrandingStyles.INSTANCE.getTypeface());
        backError.setTextColor(BrandingStyles.INSTANCE.getPrimaryTextColor());

        styleLimitReached();
    }

    /**
     * A reached deposit limit shows the limit card in place of the interactive form. Either way
     * the views count as initialized, so showAccountList will not set them up a second time.
     */
    public final void setupViewsByMode() {
        if (AutoCaptureUtils.isDepositLimitReached()) {
            showLimitReachedLayout();
        } else {
            initViewListeners();
        }

        viewsInitialized = true;
    }

    /**
     * Also records the raw maximum in maxDepositAmountValue, which the amount checks parse later.
     */
    public final void updateMaxAmountLabel() {
        String maxAmount = getMaxDepositAmountText();
        maxDepositAmountValue = maxAmount;
        String formattedMax = Utils.formatCurrency(maxAmount);
        String formatted = Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_maximum_amount, formattedMax);
        maxLimitText.setText(formatted);
    }

    /**
     * Starts from the deposit_max_amount resource and overrides it with the registration
     * container's maximum, or failing that the accept-registration container's maximum. When
     * neither has a value it marks the label hidden but still returns the resource default. The
     * assignment on the next lines compiles only because RDCRegistrationDataContainer can be
     * assigned to RDCAcceptRegistrationDataContainer.
     */
    public final String getMaxDepositAmountText() {
        String depositAmount;
        RDCAcceptRegistrationDataContainer registereddata;
        depositAmount = Utils.getStringResource(R.string.deposit_max_amount);
        registereddata = (RDCRegistrationDataContainer) AppSession.getInstance()
                .getDataContainer(RDCRegistrationDataContainer.class.getName());
        if (registereddata != null) {
            String maxDepositAmount = registereddata.getMaxDepositAmount();

            if (TextUtils.isEmpty(maxDepositAmount)) {
                registereddata = (RDCAcceptRegistrationDataContainer) AppSession.getInstance()
                        .getDataContainer(RDCAcceptRegistrationDataContainer.class.getName());

                if (registereddata != null &&
                        !TextUtils.isEmpty(registereddata.getMaxDepositAmount())) {
                    depositAmount = registereddata.getMaxDepositAmount();
                } else {
                    maxAmountHidden = true;
                }
            } else {
                depositAmount = maxDepositAmount;
            }
        } else {
            maxAmountHidden = true;
        }
        return depositAmount;

    }

    /**
     * Both paths leave pendingRequestType at 1073. A success for that type opens the confirmation
     * screen, either from onRequestSuccess or from onMessage.
     */
    public final void loadAccountInfo() {
        if (AccountsLauncher.isEnabled()) {
            fetchAccountInfoCommand();
        } else {
            requestAccountDetails(true);
        }
    }

    public final void hideAccountViews() {
        okButton.setVisibility(View.GONE);
        scrollLayout.setVisibility(View.GONE);
        noDepositLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the views up if the empty-account path skipped that step. It then reselects the account
     * from stored preferences, replacing the current selectedIndex, and refreshes the maximum
     * label.
     */
    public final void showAccountList() {
        if (!viewsInitialized) {
            setupViewsByMode();
        }
        noDepositLayout.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
        scrollLayout.setVisibility(View.VISIBLE);
        int index = findSelectedAccountIndex(accounts);
        selectAccount(index);
        bindAccountDetails(accounts.get(index), index);
        updateMaxAmountLabel();
    }

    /**
     * The amount-mismatch dialog takes precedence over the general warnings dialog. Its
     * keep-entered button leads on to dialog 1000 when warning text exists.
     */
    public final void showWarningsOrDialog() {
        if (imageAmount != null) {
            showDialog(108);
        } else if (warningText != null) {
            showDialog(1000);
        }
    }

    public final void showWarningDialog() {
        if (warningText != null) {
            showDialog(1000);
        }
    }

    /**
     * Turns evaluation and upload back on, because buildWarningText switches them off. It then
     * marks the next front response as a retry, records which side failed and returns true.
     */
    @Override
    public boolean onTransactionError() {
        setEvaluationEnabled(true);
        setUploadEnabled(true);
        retryAfterError = true;
        handleErrorState();
        return true;
    }

    /**
     * A failing front-check request always counts against the front, even when no error container
     * exists. For other requests the status message names the side (FRONT, BACK or BOTH,
     * case-insensitive). With no status message, only error code "30033" triggers a reset of the
     * amount.
     */
    public final void handleErrorState() {
        ErrorDataContainer errorContainer = AppSession.getInstance().getError(pendingRequestType);
        if (pendingRequestType == 1016) {
            recordFrontError(errorContainer);
        } else if (errorContainer != null) {
            String side = errorContainer.getStatusMessage();
            if (side != null) {
                if (side.equalsIgnoreCase("FRONT")) {
                    recordFrontError(errorContainer);
                } else if (side.equalsIgnoreCase("BACK")) {
                    recordBackError(errorContainer);
                } else if (side.equalsIgnoreCase("BOTH")) {
                    recordFrontError(errorContainer);
                    recordBackError(errorContainer);
                }
            } else if ("30033".equalsIgnoreCase(errorContainer.getErrorCode())) {
                amountControl.reset();
            }
        }
    }

    /**
     * Hides the content and asks for registration again. The 1014 branch of onRequestSuccess
     * rebuilds the list.
     */
    public void reloadAccounts() {
        hideAccountViews();
        requestRegistration(false);
    }

    /**
     * Records the request type before sending so that the response can be routed in
     * onRequestSuccess.
     */
    public final void requestRegistration(boolean showProgress) {
        BaseInfoObj requestObj = new RDCRegistrationInfoObj();
        pendingRequestType = requestObj.getRequestType();
        sendRequest(requestObj);
    }

    @Override
    public void onRequestSuccess() {
        // Branches on the request last sent. A response for request type 1002 goes straight on to
        // the registration request.
        switch (pendingRequestType) {
            case 1002:
                requestRegistration(true);
                break;

            // registration response
            case 1014:
                // The registration response replaces the account list. An ERROR status shows the
                // decoded XHTML, and an empty list shows the no-account text. The listener is told
                // in every outcome of this branch.
                accounts = loadAccountsFromContainer();
                RDCAcceptRegistrationDataContainer data =
                        (RDCAcceptRegistrationDataContainer)
                                AppSession.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());

                if ("ERROR".equalsIgnoreCase(data.getRegistrationStatus())) {
                    showNoDataMessage(decodeXhtml(data.getXHTML()));
                } else if (accounts.isEmpty()) {
                    showNoDataMessage(Utils.getStringResource(R.string.no_account_found));
                } else {
                    showAccountList();
                }
                listener.onAccountsLoaded();
                break;

            // account details response
            case 1073:
                openConfirmationScreen(getImageProcessContainer());
                break;

            // front check response
            case 1016:
                // Rebuilds the warnings and may raise a warning dialog. Outside vertify mode it
                // then sends the deposit at once, which completes the two-step submit started in
                // onDepositClicked. The reset to -1 comes first, and submitDeposit then sets the
                // type again.
                loadWarnings(getImageProcessContainer());
                String status = getImageProcessContainer().getRegisterStatus();
                showWarningsOrDialog();
                frontServerError = null;
                if ("OK".equalsIgnoreCase(status) || !isVertifyEnabled()) {
                    frontCaptureDone = true;
                }
                pendingRequestType = -1;
                if (!isVertifyEnabled()) {
                    retryAfterError = false;
                    submitDeposit(false);
                }

                break;

            // deposit response
            case 1017:
                // Outside vertify mode, warnings on the deposit stop it and show a dialog. An
                // accepted deposit drops cached history, invalidates cached containers and
                // requests account info, returning early so that only the refresh remains
                // outstanding. Anything else gets the backend error alert.
                loadWarnings(getImageProcessContainer());
                if (!isVertifyEnabled() && warningMessages != null && !warningMessages.isEmpty()) {
                    showWarningsOrDialog();
                } else if (isDepositAccepted()) {
                    clearDepositHistoryCache();
                    pendingRequestType = -1;
                    Utils.invalidateCachedContainers();
                    loadAccountInfo();
                    return;
                } else {
                    showAlert(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                }
                backServerError = null;
                break;

            default:
                pendingRequestType = -1;
                break;
        }
    }

    /**
     * Removes the cached deposit history so that it reloads with the new deposit, unless the
     * history shut-off switch is on.
     */
    public final void clearDepositHistoryCache() {
        if (!ConfigProvider.getConfig(RDCConfiguration.class).getDepositHistory().isShutOffSwitch()) {
            AppSession.getInstance().removeDataContainer(RDCTransactionDataContainer.class.getName());
        }
    }

    @Override
    public void onRequestFinished() {
        // While paused, completion is deferred to onResume. Otherwise finishRequest receives false
        // for a front-check retry and for the deposit request, and true for everything else. For
        // example, 1014 passes true, 1017 passes false, and 1016 passes false only when
        // retryAfterError is set.
        if (paused) {
            pendingActivityResult = 1001;
        } else {
            pendingActivityResult = -1;

            if (pendingRequestType == 1016 && retryAfterError) {
                super.finishRequest(false);
            } else {
                super.finishRequest(pendingRequestType != 1017);
            }
        }
    }

    /**
     * Builds the confirmation model from the image-process container, the selected account's
     * nickname and masked number, and the typed amount. It passes the model as a bundle under
     * KEY_CONFIRMATION_DATA and runs cleanUp to clear images and deposit state before closing this
     * screen.
     */
    public final void openConfirmationScreen(RDCImageProcessDataContainer data) {
        successViewModel = new DepositConfirmationData(
                data,
                selectedAccountNickName,
                selectedAccountNumber,
                getAmountText()
        );

        Intent intent = new Intent(getHostContext(), EnsentaModernUIDepositConfirmationActivity.class);
        intent.putExtra("KEY_CONFIRMATION_DATA", successViewModel.toBundle());
        cleanUp();
        startActivity(intent);
        closeScreen();
    }

    @Override
    public void onNewIntent(Intent result) {
        super.onNewIntent(result);
        // A missing side extra is read as the front (1001). Accounts are reloaded, and the back
        // preview is reset when its bitmap is gone.
        int side = result.getIntExtra("KEY_CHECK_SIDE", 1001);
        accounts = loadAccountsFromContainer();
        resetBackImageIfMissing();
        if (getCheckBitmap(side) != null) {
            // The front error flag comes from KEY_CHECK_ERROR. Vertify errors are kept when there
            // is an error, or when the image is unprocessed after the front was already done.
            // Otherwise the front is clean, and in vertify mode it is sent at once with the
            // current amount, which makes pendingRequestType the front-check type.
            boolean processed = result.getBooleanExtra("KEY_IMAGE_PROCESSED", true);
            if (side == 1001) {
                frontCleared = false;
                frontHasError = result.getBooleanExtra("KEY_CHECK_ERROR", false);
                if (processed) {
                    setEvaluationEnabled(true);
                    frontServerError = null;
                }
                if (frontHasError || (!processed && frontCaptureDone)) {
                    frontVertifyErrors = (VertifyHardErrors) result.getSerializableExtra("KEY_VERTIFY_ERRORS");
                } else {
                    imageAmount = null;
                    if (isVertifyEnabled()) {
                        submitFrontCheck(getAmountText());
                    }
                    retryAfterError = false;
                    frontVertifyErrors = null;
                }
                frontImageClicked = true;
                showFrontImage();
                if (backImageClicked) {
                    showBackImage();
                }
            } else {
                // A returned back image turns upload and evaluation back on only when it was
                // processed, then stores its error flag and vertify errors.
                backCleared = false;
                if (processed) {
                    setUploadEnabled(true);
                    setEvaluationEnabled(true);
                    backServerError = null;
                }
                backHasError = result.getBooleanExtra("KEY_CHECK_ERROR", false);
                if (backHasError) {
                    backVertifyErrors = (VertifyHardErrors) result.getSerializableExtra("KEY_VERTIFY_ERRORS");
                } else {
                    backVertifyErrors = null;
                }
                backImageClicked = true;
                showBackImage();
            }
        } else {
            // No bitmap for the side means the capture was cleared. The empty placeholder is
            // restored, the side's flags are reset and the OK button is disabled until both sides
            // are captured again.
            if (side == 1001) {
                frontCleared = true;
                frontRow.setVisibility(View.VISIBLE);
                frontImageHolder.setVisibility(View.VISIBLE);
                frontImageHolder.setBackground(null);
                frontImageHolder.setBackgroundColor(Color.TRANSPARENT);
                frontImageView.setVisibility(View.VISIBLE);
                frontRowError.setVisibility(View.GONE);
                frontImageClicked = false;
                frontHasError = false;
            } else {
                backCleared = true;
                backRow.setVisibility(View.VISIBLE);
                backImageHolder.setVisibility(View.VISIBLE);
                backImageHolder.setBackground(null);
                backImageHolder.setBackgroundColor(Color.TRANSPARENT);
                backImageView.setVisibility(View.VISIBLE);
                backRowError.setVisibility(View.GONE);
                backImageClicked = false;
                backHasError = false;
            }

            okButton.setEnabled(false);
        }
    }

    /**
     * Accepted requires status ACCEPTED or HELD_FOR_REVIEW, case-insensitive, together with a
     * non-blank confirmation number. For example, "held_for_review" with an empty confirmation
     * number returns false.
     */
    public final boolean isDepositAccepted() {
        RDCImageProcessDataContainer container = getImageProcessContainer();
        String status = container.getDepositStatus();
        return ("ACCEPTED".equalsIgnoreCase(status) ||
                "HELD_FOR_REVIEW".equalsIgnoreCase(status)) &&
                !Utils.isBlankString(container.getConfirmationNumber());
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: account, minimum amount,
     * maximum amount, both images, front error, front still processing, back error. For example,
     * with a maximum of "5000" and "6000.00" entered, only the over-maximum alert appears and
     * false is returned.
     */
    public final boolean validateBeforeSubmit() {
        if (selectedIndex == -1) {
            showAlert(R.string.RDCAlertMessage_select_account, R.string.Dialog_Information_Title);
        } else {
            float maxAmountValue = Float.parseFloat(maxDepositAmountValue.trim());
            String enteredText = getAmountText().trim().replaceAll("\\s", "");
            float entered = TextUtils.isEmpty(enteredText) ? 0f : Float.parseFloat(enteredText);
            if (entered < TransferUtils.getMinimumAmount()) {
                showAlert(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title);
            } else if (entered > maxAmountValue) {
                String formattedMax = Utils.formatCurrency(maxDepositAmountValue);
                String message = Utils.getFormattedString(R.string.Invalid_max_ammount_filled, formattedMax);
                showAlertMessage(message, R.string.Dialog_Information_Title);
            } else if (!frontImageClicked || !backImageClicked) {
                showAlert(R.string.RDCAlertMessage_front_back_image, R.string.Dialog_Information_Title);
            } else if (frontHasError) {
                // A vertify error message is preferred over the server error. When both are empty
                // a generic resource message is shown.
                String error = frontVertifyErrors != null ? frontVertifyErrors.mStrUserErrorMessage : frontServerError;
                if (TextUtils.isEmpty(error)) {
                    showAlert(R.string.RDCAlertMessage_network_error_front_image, R.string.Dialog_Information_Title);
                } else {
                    showAlertMessage(error, R.string.AlertTitle_Error);
                }
            } else if (pendingRequestType == 1016) {
                showAlert(R.string.RDCAlertMessage_front_processing, R.string.Dialog_Information_Title);
            } else if (backHasError) {
                String error = backVertifyErrors != null ? backVertifyErrors.mStrUserErrorMessage : backServerError;
                if (TextUtils.isEmpty(error)) {
                    showAlert(R.string.RDCAlertMessage_network_error_front_image, R.string.Dialog_Information_Title);
                } else {
                    showAlertMessage(error, R.string.AlertTitle_Error);
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * The TIN views are looked up only when TIN is enabled and stay null otherwise. Every use of
     * them in this class sits behind the same AutoCaptureUtils check, or behind the TIN row's
     * listener, which is set only under that check.
     */
    public final void bindViews() {
        if (AutoCaptureUtils.isTinEnabled()) {
            selectedTinLabel = rootView.findViewById(R.id.check_deposit_selected_tin_label);
            selectedTinValue = rootView.findViewById(R.id.check_deposit_selected_tin_value);
            tinRow = rootView.findViewById(R.id.check_deposit_tin_row);
            tinRow.setVisibility(View.VISIBLE);
        }

        subLayout = rootView.findViewById(R.id.ensenta_modern_ui_check_deposit_sub_layout);
        checkRowsView = rootView.findViewById(R.id.check_deposit_check_rows);
        backRow = rootView.findViewById(R.id.check_deposit_back_row);
        frontRow = rootView.findViewById(R.id.check_deposit_front_row);
        amountRow = rootView.findViewById(R.id.check_deposit_amount_row);
        availableBalanceText = rootView.findViewById(R.id.check_deposit_available_balance);
        amountText = rootView.findViewById(R.id.check_deposit_amount);
        toRow = rootView.findViewById(R.id.check_deposit_to_row);
        destinationText = rootView.findViewById(R.id.check_deposit_destination_text);
        frontLabel = rootView.findViewById(R.id.check_deposit_front_label);
        backLabel = rootView.findViewById(R.id.check_deposit_back_label);
        destinationIcon = rootView.findViewById(R.id.check_deposit_to_icon);
        amountControl = rootView.findViewById(R.id.check_deposit_amount_ctrl);
        maxLimitText = rootView.findViewById(R.id.check_deposit_max_limit);
        okButton = rootView.findViewById(R.id.check_deposit_ok_button);
        frontImageHolder = rootView.findViewById(R.id.check_deposit_front_image_holder);
        backImageHolder = rootView.findViewById(R.id.check_deposit_back_image_holder);
        frontImageView = rootView.findViewById(R.id.check_deposit_front_image);
        backImageView = rootView.findViewById(R.id.check_deposit_back_image);
        frontRowError = rootView.findViewById(R.id.check_deposit_front_row_error);
        backRowError = rootView.findViewById(R.id.check_deposit_back_row_error);
        scrollLayout = rootView.findViewById(R.id.check_deposit_scroll_layout);
        limitReachedView = rootView.findViewById(R.id.rdc_deposit_limit_reached_id);
        noDepositLayout = rootView.findViewById(R.id.no_deposit_layout);
        // The handler is created on the thread running this method. cleanUp later sends it a
        // message to clear both previews.
        handler = new ImageClearHandler();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof EnsentaModernUIDepositCheckActivity) {
            listener = (CheckDepositListener) activity;
        }
    }

    /**
     * Statics are reset only on a fresh creation. On a restore they are kept, so the deposit in
     * progress survives recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            resetStaticState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // brandingManager is fetched here and used afterwards by onActivityCreated and the
        // dialogs.
        rootView = inflater.inflate(R.layout.ensenta_modern_ui_check_deposit_layout, container, false);
        brandingManager = MUIBrandingManager.INSTANCE.getTheme(MUIBrandingManager.PreferredTheme.LIGHT);

        LinearLayout layout = rootView.findViewById(R.id.ensenta_modern_ui_check_layout);
        LayerDrawable centerLayerDrawable = (LayerDrawable) layout.getBackground();
        // mutate() gives this view its own copy of the background shape, so the paper color set on
        // it does not affect other views that share the drawable.
        GradientDrawable centerShape = (GradientDrawable)
                centerLayerDrawable.getDrawable( centerLayerDrawable.findIndexByLayerId(R.id.background_rounded_corners)).mutate();
        centerShape.setColor(brandingManager.getBackgroundColors().getPaper());
        return rootView;
    }

    /**
     * Leaving the screen also clears the selected-account statics, which cleanUp does not touch.
     */
    @Override
    public void onExit() {
        cleanUp();
        clearAccountFields();
        super.onExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the camera request (code 10003) canceled outside vertify mode is handled: MiSnap
        // preferences are restored from the returned intent. Other results are ignored here.
        if (requestCode == 10003 && resultCode == Activity.RESULT_CANCELED && !isVertifyEnabled()) {
            MiSnapUtils.restorePreferencesFromIntent(intent);
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Any dialog already showing is dismissed first, so only one of these dialogs is open at a
        // time.
        dismissDialog();
        Context context = requireContext();
        switch (id) {
            // change amount or account confirmation
            case 1001: {
                AlertDialog.Builder changeAmountBuilder = new AlertDialog.Builder(context);
                changeAmountBuilder.setMessage(alertMessage)
                        .setTitle(Utils.getStringResource(R.string.AlertTitle_Need_to))
                        .setPositiveButton(R.string.AlertButton_NotChange, (dialog, id1) -> onKeepAmountClicked(dialog, id1))
                        .setNegativeButton(R.string.AlertButton_StartOver, (dialog, id1) -> onStartOverClicked(dialog, id1));

                return changeAmountBuilder.create();
            }
            // amount mismatch warning
            case 108: {
                // The mismatch dialog cannot be canceled; its three buttons, wired in
                // onPrepareDialog, are the only way out.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View ensenta_modern_ui_depositdialog = LayoutInflater.from(context)
                        .inflate(R.layout.ensenta_modern_ui_rdc_dialog,
                                null);
                GradientDrawable wdialog = (GradientDrawable) ensenta_modern_ui_depositdialog.getBackground();
                if (wdialog != null) {
                    wdialog.setColor(brandingManager.getBackgroundColors().getPaper());
                }

                builder.setView(ensenta_modern_ui_depositdialog)
                        .setCancelable(false);

                TextView tvwarningdialogTitle = new TextView(context);
                tvwarningdialogTitle.setTextColor(BrandingStyles.INSTANCE.getPrimaryTextColor());
                tvwarningdialogTitle.setTypeface(BrandingStyles.INSTANCE.getTypeface());
                tvwarningdialogTitle.setTextSize(24);
                tvwarningdialogTitle.setGravity(Gravity.LEFT);
                tvwarningdialogTitle.setPadding(32, 32, 32, 0);
                tvwarningdialogTitle.setText(Utils.getStringResource(R.string.mfa_alert_title_oops));

                builder.setCustomTitle(tvwarningdialogTitle);
                return builder.create();
            }
            // soft warnings before deposit
            case 1000: {
                // The general warnings dialog also cannot be canceled. Its body text and look-at
                // button are filled in onPrepareDialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View ensenta_modern_ui_depositdialog = LayoutInflater.from(context)
                        .inflate(R.layout.ensenta_modern_ui_rdc_almost_there_dialog_layout,
                                null);

                GradientDrawable finalw = (GradientDrawable) ensenta_modern_ui_depositdialog.getBackground();
                if (finalw != null) {
                    finalw.setColor(brandingManager.getBackgroundColors().getPaper());
                }

                TextView tvalmostThere = new TextView(context);
                tvalmostThere.setTextColor(BrandingStyles.INSTANCE.getPrimaryTextColor());
                tvalmostThere.setTypeface(BrandingStyles.INSTANCE.getTypeface());
                tvalmostThere.setTextSize(24);
                tvalmostThere.setGravity(Gravity.LEFT);
                tvalmostThere.setPadding(32, 32, 32, 0);
                tvalmostThere.setText(Utils.getStringResource(R.string.RDC_Almost_there));

                int icon = ActivityUtils.getAlertIcon();

                builder.setCustomTitle(tvalmostThere);
                builder.setView(ensenta_modern_ui_depositdialog)
                        .setCustomTitle(tvalmostThere)
                        .setIcon(icon)
                        .setCancelable(false);

                return builder.create();
            }
            // Other ids, including 102 shown by onDepositClicked, are built by the superclass.
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        // Case 108 falls into case 1000 on purpose. The null checks let the shared warning views
        // be filled only in a layout that contains them.
        switch (id) {
            case 108:

                TextView warningtv = dialog.findViewById(R.id.Txt_warning);
                warningtv.setTextColor(BrandingStyles.INSTANCE.getPrimaryTextColor());
                warningtv.setTypeface(BrandingStyles.INSTANCE.getTypeface());
                warningtv.setText(Utils.getStringResource(R.string.rdc_amount_mismatch));

                Button btnfrompicture = dialog.findViewById(R.id.btn_fromPicture);
                btnfrompicture.setTypeface(brandingManager.getBodyFont().getTypeface(500));
                btnfrompicture.setTextColor(brandingManager.getPrimaryColors().getMain());
                // The labels show both amounts formatted as currency, so the user can compare the
                // amount tied to the warning with the typed one.
                String imageAmountFormatter = Utils.formatCurrency(imageAmount);
                btnfrompicture.setText(Utils.getFormattedString(R.string.btn_fromPicture, imageAmountFormatter));
                btnfrompicture.setOnClickListener(view -> onFromPictureClicked(view));

                Button btnfromenter = dialog.findViewById(R.id.btn_fromEntered);
                btnfromenter.setTypeface(brandingManager.getBodyFont().getTypeface(500));
                btnfromenter.setTextColor(brandingManager.getPrimaryColors().getMain());
                String enteredAmountValue = Utils.formatCurrency(getAmountText());
                btnfromenter.setText(Utils.getFormattedString(R.string.btn_fromEntered, enteredAmountValue));
                btnfromenter.setOnClickListener(view -> onFromEnteredClicked(view));

                Button btnenteramount = dialog.findViewById(R.id.btn_enterAmount);
                btnenteramount.setTypeface(brandingManager.getBodyFont().getTypeface(500));
                btnenteramount.setTextColor(brandingManager.getPrimaryColors().getMain());
                btnenteramount.setOnClickListener(view -> onEnterAmountClicked(view));

                // falls through to the shared warning views
            case 1000:
                TextView textview = dialog.findViewById(R.id.Txt_can_see);
                if (null != textview) {
                    textview.setTextColor(BrandingStyles.INSTANCE.getPrimaryTextColor());
                    textview.setTypeface(BrandingStyles.INSTANCE.getTypeface());
                    textview.setText(Utils.getStringResource(R.string.RDC_can_you_read));

                    TextView txtcomponents = dialog.findViewById(R.id.Txt_components);
                    txtcomponents.setTextColor(BrandingStyles.INSTANCE.getPrimaryTextColor());
                    txtcomponents.setTypeface(BrandingStyles.INSTANCE.getTypeface());
                    txtcomponents.setText(warningText);
                }

                Button lookAtbtn = dialog.findViewById(R.id.Btn_look);
                if (null != lookAtbtn) {
                    String lookAt = Utils.getStringResource(R.string.Look_at);
                    lookAtbtn.setText(lookAt);
                    lookAtbtn.setTypeface(brandingManager.getBodyFont().getTypeface(500));
                    lookAtbtn.setTextColor(brandingManager.getPrimaryColors().getMain());
                    lookAtbtn.setOnClickListener(view -> onLookAtClicked(view));

                }
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public boolean onKeyDown(int index, KeyEvent event) {
        // With accounts loaded, pressing back first finishes the accounts activity, then the
        // default key handling continues.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && (accounts != null && !accounts.isEmpty())) {
            finishAccountsActivity();
        }

        return super.onKeyDown(index, event);
    }

    @Override
    public boolean onBackPressed() {
        if (accounts != null && !accounts.isEmpty()) {
            finishAccountsActivity();
        }
        return super.onBackPressed();
    }

    @Override
    public void updateAccountInfo(AccountsResponseModel model) {
        // A null model is ignored. Otherwise the account details are stored and the request is
        // completed through onRequestFinished.
        if (model != null) {
            Utils.populateAccountDetails(model);
            onRequestFinished();
        }
    }

    @Override
    public void onAccountsError(ErrorResponse errorResponse) {
        handleErrorResponse(errorResponse, " Epoxy error while retrieving Accounts for Check Deposit.");
    }

    @Override
    public void showDialog(int id) {
        // Posting to the root view creates the dialog after the current work on the UI thread.
        // launchDeferred then calls the superclass showDialog to avoid coming back here.
        rootView.post(() -> launchDeferred(id));
    }

    @Override
    public void onMessage(Message message) {
        // A message whose arg2 is 1073 goes straight to the confirmation screen and does not reach
        // the superclass.
        if (message.arg2 == 1073) {
            dismissDialog();
            openConfirmationScreen(getImageProcessContainer());
            return;
        }
        // A message whose arg1 is 2008 carries the error for request arg2. A FRONT error is
        // dropped, and the superclass is skipped, when no front has been captured. In every other
        // case the message then reaches the superclass.
        if (message.arg1 == 2008) {
            ErrorDataContainer errorContainer = AppSession.getInstance().getError(message.arg2);
            if (errorContainer != null) {
                String side = errorContainer.getStatusMessage();
                if ("FRONT".equalsIgnoreCase(side)) {
                    if (!frontImageClicked) {
                        return;
                    }
                    recordFrontError(errorContainer);
                } else if ("BACK".equalsIgnoreCase(side)) {
                    recordBackError(errorContainer);
                } else if ("BOTH".equalsIgnoreCase(side)) {
                    recordFrontError(errorContainer);
                    recordBackError(errorContainer);
                }
            }
        }
        super.onMessage(message);
    }

    /**
     * Also marks the front as done, so a later front resend from submitFrontCheck goes out without
     * a progress indicator.
     */
    public final void recordFrontError(ErrorDataContainer errorContainer) {
        frontHasError = true;
        frontCaptureDone = true;
        if (errorContainer != null) {
            frontServerError = errorContainer.getErrorMessage();
        }
        updateErrorRowVisibility(1001);
    }

    public final void recordBackError(ErrorDataContainer errorContainer) {
        backHasError = true;
        if (errorContainer != null) {
            backServerError = errorContainer.getErrorMessage();
        }
        updateErrorRowVisibility(1002);
    }

    /**
     * Shows the error row for the given side when its error flag is set. Values other than 1001
     * and 1002 change nothing.
     */
    public final void updateErrorRowVisibility(int req) {
        switch (req) {
            case 1001:
                if (frontHasError) {
                    frontRowError.setVisibility(View.VISIBLE);
                } else {
                    frontRowError.setVisibility(View.GONE);
                }
                break;
            case 1002:
                if (backHasError) {
                    backRowError.setVisibility(View.VISIBLE);
                } else {
                    backRowError.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The background must be a LayerDrawable whose layer 1 is a GradientDrawable. Focus gives that
     * layer a wider stroke and tints the label in the brand color; blur gives a narrower stroke
     * and tints it in the shadow color.
     */
    public final void updateFocusStroke(View view, boolean focused) {
        LayerDrawable background = (LayerDrawable) view.getBackground();
        GradientDrawable stroke;
        if (background != null) {
            stroke = (GradientDrawable) background.getDrawable(1);
        } else {
            stroke = null;
        }
        if (focused) {
            if (stroke != null) {
                stroke.setStroke(getResources()
                        .getDimensionPixelSize(R.dimen.ensenta_modern_ui_details_list_view_rounded_corner_shadow_width),
                        highlightColor);
            }
            if (amountText != null) {
                amountText.setTextColor(highlightColor);
            }
        } else {
            if (stroke != null) {
                stroke.setStroke(getResources()
                        .getDimensionPixelSize(R.dimen.ensenta_modern_ui_details_list_view_rounded_corner_shadow_width_small),
                        shadowColor);
            }
            if (amountText != null) {
                amountText.setTextColor(shadowColor);
            }
        }
    }

    /**
     * Customer id comes from the session's RDC product user guid and FIID from resources. The type
     * is fixed at 1073 so the response opens the confirmation screen.
     */
    public final void requestAccountDetails(boolean showProgress) {
        AccountDetailsInfoObj infoObj = new AccountDetailsInfoObj();
        infoObj.setFIID(Utils.getStringResource(R.string.fiid));
        infoObj.setFICustomerId(AppSession.getInstance().getRdcProductUserGuid());
        infoObj.setRequestType(1073);
        pendingRequestType = infoObj.getRequestType();
        sendRequestWithProgress(infoObj, showProgress);
    }

    /**
     * This fragment is passed as the command's listener, so the results come back in
     * updateAccountInfo or onAccountsError.
     */
    public final void fetchAccountInfoCommand() {
        AccountDetailsCommand
                accountDetailsCmd = new AccountDetailsCommand(
                this.requireContext(),
                "true",
                true, true, true, this);
        pendingRequestType = 1073;
        executeCommand(accountDetailsCmd, R.string.Loading_Ret_AccInfo_Message, 1073);
    }

    /**
     * Replaces the camera placeholder with the rounded front bitmap and makes the front preview
     * clickable. It reveals the back row, because the back is captured after the front, and
     * enables OK only when both sides are clean.
     */
    public final void showFrontImage() {
        frontImageHolder.setVisibility(View.VISIBLE);
        frontImageView.setVisibility(View.GONE);

        frontImageHolder.setOnClickListener(view -> onFrontImageClicked(view));
        updateErrorRowVisibility(1001);

        int id = 1001;
        BitmapDrawable d = new BitmapDrawable(
                requireActivity().getResources(),
                getCheckBitmap(id));

        setRoundedBackground(frontImageHolder, d, 30);

        backRow.setVisibility(View.VISIBLE);

        okButton.setEnabled(isReadyToSubmit());
        applyButtonStyle();
    }

    /**
     * True only when both sides were captured and neither is flagged with an error.
     */
    public final boolean isReadyToSubmit() {
        return frontImageClicked && backImageClicked &&
                !frontHasError && !backHasError;
    }

    public final void showBackImage() {
        backImageHolder.setVisibility(View.VISIBLE);
        backImageView.setVisibility(View.GONE);
        backImageHolder.setOnClickListener(view -> onBackImageClicked(view));
        updateErrorRowVisibility(1002);

        int id = 1002;
        BitmapDrawable d = new BitmapDrawable(
                requireActivity().getResources(),
                getCheckBitmap(id));
        setRoundedBackground(backImageHolder, d, 30);

        okButton.setEnabled(isReadyToSubmit());
        applyButtonStyle();
    }

    public void setRoundedBackground(View view, BitmapDrawable drawable, float radius) {
        // The corners are rounded on a copy of the bitmap, not on the view, so the whole
        // background image is clipped.
        Bitmap roundedBitmap = roundBitmapCorners(drawable.getBitmap(), radius);
        BitmapDrawable d = new BitmapDrawable(view.getResources(), roundedBitmap);
        view.setBackground(d);
    }

    /**
     * Draws the source through a BitmapShader (CLAMP) into a new ARGB_8888 bitmap of the same
     * size, inside a rounded rectangle, so the corner pixels stay transparent. The radius is in
     * bitmap pixels; for example, 30 on a 1200x600 image rounds a 30-pixel arc at each corner.
     */
    public final Bitmap roundBitmapCorners(Bitmap bitmap, float cornerRadius) {
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight()), cornerRadius, cornerRadius, paint);
        return rounded;
    }

    public final void updateTinLabel() {
        // Requires selectedTin to be set, which loadTinAccounts does only when the session has TIN
        // enabled and a TIN container.
        selectedTinValue.setText(selectedTin.getLocationName());
    }

    public final void openReviewScreen(int side, boolean hasErrors, VertifyHardErrors vErrors) {
        Intent intent = new Intent(getHostContext(), ReviewSnapActivity.class);
        intent.putExtra("KEY_CHECK_SIDE", side);
        // KEY_IMAGE_PROCESSED carries the front-captured flag for either side.
        intent.putExtra("KEY_IMAGE_PROCESSED", frontImageClicked);
        intent.putExtra("KEY_CHECK_ERROR", hasErrors);
        intent.putExtra("KEY_VERTIFY_ERRORS", vErrors);

        // Soft errors go only to the side where the review flow ends: the front when no back image
        // is to be shown, and the back when it is.
        if (softErrorText != null) {
            boolean dualSidedReviewFlow = false;
            RDCImageProcessDataContainer container = getImageProcessContainer();

            if (container != null) {
                dualSidedReviewFlow = container.shouldShowBackImage();
            }

            if ((side == 1001) && !dualSidedReviewFlow) {
                intent.putExtra("KEY_SOFT_ERRORS", softErrorText);
            } else if (side == 1002 && dualSidedReviewFlow) {
                intent.putExtra("KEY_SOFT_ERRORS", softErrorText);
            }
        }

        if ((side == 1001) && (frontServerError != null)) {
            intent.putExtra("KEY_SERVER_ERRORS", frontServerError);
        } else if (side == 1002) {
            if (backServerError != null) {
                intent.putExtra("KEY_SERVER_ERRORS", backServerError);
            }
        }

        startActivity(intent);
    }

    /**
     * Switches evaluation and upload off until a later step turns them back on. Codes and messages
     * are paired by position and pairing stops at the end of the shorter list. The two special
     * codes, compared against string resources, are counted rather than listed. The message paired
     * with the second one becomes imageAmount when that is still unset.
     */
    public final void buildWarningText() {
        setEvaluationEnabled(false);
        setUploadEnabled(false);
        int warningSize = 0;
        Iterator<String> iter1 = warningCodes.iterator();
        Iterator<String> iter2 = warningMessages.iterator();
        ArrayList<String> warnings = new ArrayList<>();

        while (iter1.hasNext() && iter2.hasNext()) {
            String code = iter1.next();
            String msg = iter2.next();
            if (code.equalsIgnoreCase(Utils.getStringResource(R.string.errorcode30011))) {
                warningSize++;
            } else if (code.equalsIgnoreCase(Utils.getStringResource(R.string.errorcode300111))) {
                warningSize++;
                if (imageAmount == null) {
                    imageAmount = msg;
                }
            } else {
                warnings.add(msg);
            }
        }
        // When both special codes are present and they are the only two messages, warningText is
        // cleared and softErrorText is left as it was.
        if (warningSize == 2 && warningMessages.size() == 2) {
            warningText = null;
            return;
        }
        // With exactly one special code, the RDC_Amount text leads the list. For example, codes
        // [special, other] with messages [m, "Blurry"] give warningText "• <RDC_Amount>\n•
        // Blurry\n" and softErrorText "<RDC_Amount>, Blurry".
        if (warningSize == 1) warnings.add(0, Utils.getStringResource(R.string.RDC_Amount));
        warningText = warnings.stream()
                .filter(Objects::nonNull)
                .map(CheckDepositFragment::toBulletLine)
                .collect(Collectors.joining());
        softErrorText = warnings.stream()
                .filter(Objects::nonNull)
                .collect(Collectors.joining(", "));
    }

    /**
     * Codes are read and text is built only when there are warning messages. Otherwise
     * warningCodes and the warning text keep their earlier values.
     */
    public final void loadWarnings(RDCImageProcessDataContainer data) {
        warningMessages = data.getWarningMessage();
        if (warningMessages != null && !warningMessages.isEmpty()) {
            warningCodes = data.getWarningCodes();
            buildWarningText();
        }
    }

    public final String getAmountText() {
        return amountControl.getAmountString();
    }

    public final void validateAndCapture(int side) {
        // The side is stored before the permission check, because a granted permission launches
        // the camera later from onRequestPermissionsResult.
        captureSide = side;

        String amount = this.getAmountText().trim().replaceAll("\\s", "");

        float num = 0f;
        if (!TextUtils.isEmpty(amount)) {
            num = Float.parseFloat(amount);
        }

        // A positive amount is required. The camera opens when a permission request is already
        // pending or the permission is not denied. Otherwise permission is requested with code 4,
        // which onRequestPermissionsResult matches.
        if (num > 0) {
            //check whether permission is granted
            if (PermissionUtils.getPermissionRequestPending() || !PermissionUtils.isPermissionDenied(getContext(), Manifest.permission.CAMERA)) {
                launchCameraCapture();
            } else {
                PermissionUtils.requestPermissionFromFragment(this, Manifest.permission.CAMERA, 4);
            }
        } else {
            showAlert(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title);
        }
    }

    /**
     * Vertify mode uses CameraActivity and other modes use MiSnapActivity. Both receive the side,
     * the endorsement text, the vertify flag and the session time elapsed. Outside vertify mode
     * the registration's compression, width and format settings are added along with the MiSnap
     * job settings.
     */
    public final void launchCameraCapture() {
        RDCConfiguration rdcConfigPopUp = ConfigProvider.getConfig(RDCConfiguration.class);
        Class cameraActivity;
        if (isVertifyEnabled()) {
            cameraActivity = CameraActivity.class;
        } else {
            cameraActivity = MiSnapActivity.class;
        }

        Intent intent = new Intent(hostActivity, cameraActivity);
        intent.putExtra("KEY_CHECK_SIDE", captureSide);
        intent.putExtra("KEY_ENDORSEMENT_MESSAGE", rdcConfigPopUp.getEndorsementInstructions().getString());
        intent.putExtra("KEY_IS_VERTIFY", isVertifyEnabled());
        intent.putExtra("KEY_TIMER_TIME_LAPSED", SessionTimer.getInstance().getElapsedMs());

        if (!isVertifyEnabled()) {
            RDCRegistrationDataContainer rdcConfig =
                    (RDCRegistrationDataContainer)
                            AppSession.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());
            if (rdcConfig != null) {
                intent.putExtra("KEY_ENSENTA_COMPRESSION_QUALITY", rdcConfig.getCompressionQuality());
                intent.putExtra("KEY_ENSENTA_IMAGE_PIXEL_WIDTH", Integer.valueOf(rdcConfig.getImageMaxPixelWidth()));
                intent.putExtra("KEY_ENSENTA_IMAGE_FORMAT", rdcConfig.getImageFormat());
            }

            MiSnapUtils.applyMiSnapJobSettings(requireActivity(), intent, captureSide);
        }

        // For the back side the check frame rectangle is passed as an int array in the order left,
        // top, right, bottom.
        if (captureSide == 1002) {

            RdcPropertyHolder rdcProperty =
                    (RdcPropertyHolder) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
            Rect rect = rdcProperty.getCheckRect();
            int[] rectArray = new int[]{rect.left, rect.top, rect.right, rect.bottom};
            intent.putExtra("KEY_RECT_CHECK", rectArray);
        }
        // Request code 10003 is the one onActivityResult checks.
        startActivityForResult(intent, 10003);
    }

    /**
     * Returns true when the amount exceeds the maximum. It shows a centered toast and hides an
     * uncaptured front row. Within the limit it clears the field error and sets amountEntered to
     * value > 0. For example, with a maximum of "5000", "5000.01" returns true and "0" leaves
     * amountEntered false.
     */
    public final boolean validateAmount(String amountText) {
        boolean hasShownError = false;

        float maxAmountValue = Float.parseFloat(maxDepositAmountValue.trim());
        float value = 0;

        if (!TextUtils.isEmpty(amountText)) {
            value = Float.parseFloat(amountText.trim().replaceAll("\\s", ""));
        }

        if (maxAmountValue < value) {
            Toast toast = Toast.makeText(getHostContext(),
                    Utils.getStringResource(R.string.RDC_exceed_max_amount),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            if (!frontImageClicked) {
                frontRow.setVisibility(View.GONE);
            }

            hasShownError = true;
        } else {
            amountControl.setError(null);
            amountEntered = value > 0;
        }

        // The maximum label is made visible here unless no registration container supplied a
        // maximum.
        if (maxLimitText != null && !maxAmountHidden) {
            maxLimitText.setVisibility(View.VISIBLE);
        }

        return hasShownError;
    }

    /**
     * Sends the deposit with the selected account, the amount, the evaluation and upload flags and
     * the RDC session. Only the back image (1002) is attached here, because the front goes in its
     * own front-check request.
     */
    public final void submitDeposit(boolean showProgress) {
        RDCDepositCheckInfoObj infoObj = new RDCDepositCheckInfoObj();
        infoObj.setAccountId(selectedAccountId);
        infoObj.setRDCAccountValue(selectedAccountRdcValue);
        infoObj.setAmount(getAmountText());
        infoObj.setDoEvaluation(isEvaluationEnabled());
        infoObj.setDoUpload(isUploadEnabled());
        infoObj.setRDCSessionId(getRdcSessionId());
        infoObj.setRDCAccountValue(selectedAccountRdcValue);
        RdcPropertyHolder rdcProperty =
                (RdcPropertyHolder) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
        if (rdcProperty != null) {
            infoObj.setImageGenerator(rdcProperty.getImageGenerator());
            infoObj.setImageGeneratorVersion(rdcProperty.getImageGeneratorVersion());
        }
        attachImageData(infoObj, 1002);
        if (showProgress) {
            sendRequestWithProgress(infoObj, true);
        } else {
            sendRequest(infoObj);
        }
        pendingRequestType = infoObj.getRequestType();
        warningMessages = null;
    }

    /**
     * Sends the front image with the amount. A front already done, or a retry, is resent without a
     * progress indicator. Afterwards the front error and all warning state are cleared, so the
     * response rebuilds them.
     */
    public final void submitFrontCheck(String amount) {
        RDCCheckInfoObj infoObj = new RDCCheckInfoObj();
        RdcPropertyHolder rdcProperty =
                (RdcPropertyHolder) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
        infoObj.setAccountId(selectedAccountId);
        infoObj.setAmount(amount);
        infoObj.setRDCSessionId(getRdcSessionId());
        infoObj.setRDCAccountValue(selectedAccountRdcValue);
        infoObj.setIsVertify(isVertifyEnabled());
        if (rdcProperty != null) {
            infoObj.setImageGenerator(rdcProperty.getImageGenerator());
            infoObj.setImageGeneratorVersion(rdcProperty.getImageGeneratorVersion());
        }
        attachImageData(infoObj, 1001);
        if (frontImageClicked && frontCaptureDone) {
            sendRequest(infoObj);
            imageAmount = null;
        } else {
            sendRequestWithProgress(infoObj, true);
        }
        frontHasError = false;
        pendingRequestType = infoObj.getRequestType();
        imageAmount = null;
        warningMessages = null;
        frontVertifyErrors = null;
        warningText = null;
        softErrorText = null;
    }

    // Encodes the captured image of the given side into the request
    public final void attachImageData(RDCCheckInfoObj infoObj, int side) {
        Bitmap bitmap = getCheckBitmap(side);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (isVertifyEnabled()) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] imageBytes = stream.toByteArray();
            infoObj.setImageData(new String(Base64.encode(imageBytes, Base64.NO_WRAP)));
            byte[] extraBytes;
            if (side == 1001) {
                extraBytes = getFrontExtraImageBytes();
            } else {
                extraBytes = getBackExtraImageBytes();
            }
            if (extraBytes != null) {
                infoObj.setAdditionalImageData(new String(Base64.encode(extraBytes, Base64.NO_WRAP)));
            }
        } else {
            int length = getCheckImageBytes(side).length;
            infoObj.setImageData(new String(Base64.encode(getCheckImageBytes(side), Base64.NO_WRAP)));
        }
        try {
            stream.close();
        } catch (IOException ignored) {}
    }

    /**
     * While paused, the error is stored and marked 1002 for onResume. Otherwise it is shown at
     * once and both pending markers are cleared.
     */
    @Override
    public void showError(String message, int req) {
        if (paused) {
            pendingErrorMessage = message;
            pendingErrorCode = req;
            pendingActivityResult = 1002;
        } else {
            super.showError(message, req);
            pendingActivityResult = -1;
            pendingRequestType = -1;
        }
    }

    @Override
    public void cleanUp() {
        // The handler message clears both preview backgrounds before the images and request state
        // are released and the statics reset.
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
        super.cleanUp();
        clearCapturedImages();
        clearRequestState();
        resetStaticState();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Replays what happened while paused. A deferred completion calls the superclass
        // onRequestFinished directly, skipping this class's branching on pendingRequestType.
        if (pendingActivityResult == 1001) {
            super.onRequestFinished();
            pendingActivityResult = -1;
        } else if (pendingActivityResult == 1002) {
            super.showError(pendingErrorMessage, pendingErrorCode);
            pendingActivityResult = -1;
        }

        updateActionVisibility();

    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Only instance flags, the selection index and the confirmation model are saved. The statics
     * are not written to the bundle and stay in memory instead.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("KEY_BACK_IMAGE_CLICKED", backImageClicked);
        outState.putBoolean("KEY_FRONT_IMAGE_CLICKED", frontImageClicked);
        outState.putBoolean("KEY_FRONT_HAS_ERROR", frontHasError);
        outState.putBoolean("KEY_BACK_HAS_ERROR", backHasError);
        outState.putBoolean("KEY_AMOUNT_ENTERED", amountEntered);
        outState.putInt("ITEM_SELECTED", selectedIndex);
        outState.putBoolean("KEY_FRONT_IS_CLEARED", frontCleared);
        outState.putBoolean("KEY_BACK_IS_CLEARED", backCleared);

        if (successViewModel != null) {
            outState.putBundle("KEY_SUCCESS_VIEW_MODEL", successViewModel.toBundle());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Clears both preview backgrounds on the thread that owns this handler. cleanUp sends it an
     * empty message.
     */
    public final class ImageClearHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            getFrontImageHolder(CheckDepositFragment.this).setBackground(null);
            getBackImageHolder(CheckDepositFragment.this).setBackground(null);
        }
    }

    /**
     * Returns a fresh copy of the registration container's accounts, or an empty list when the
     * container or its list is missing. Changes to the copy do not affect the container.
     */
    public final ArrayList<Account> loadAccountsFromContainer() {
        RDCRegistrationDataContainer data = (RDCRegistrationDataContainer)
                AppSession.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());
        List<Account> accountList = null;
        if (data != null) {
            AccountDetailsDataContainer rdcContainer = data.getAccountDetailsDataContainer();
            if (rdcContainer != null) {
                accountList = rdcContainer.getList();
            }
        }

        return accountList == null ? new ArrayList<>() : new ArrayList<>(accountList);
    }

    /**
     * Returns null when the session holds no image-process container. onLookAtClicked and
     * openReviewScreen check for that case.
     */
    public final RDCImageProcessDataContainer getImageProcessContainer() {
        AppSession session = AppSession.getInstance();
        return (RDCImageProcessDataContainer) session
                .getDataContainer(RDCImageProcessDataContainer.class
                        .getName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 4 matches the request made in validateAndCapture. A grant launches the camera for
        // the side stored there. A refusal shows a dialog pointing to settings.
        if (requestCode == 4) {
            PermissionUtils.setPermissionRequestPending(false);
            if (PermissionUtils.allGranted(grantResults)) {
                launchCameraCapture();
            } else {
                PermissionUtils.showSettingsDialog(getActivity(), R.string.camera_permission_explanation_title, R.string.error_camera_permission_denied);
            }
        }
    }

    public final void clearAccountFields() {
        selectedAccountId = null;
        selectedAccountNickName = null;
        selectedAccountNumber = null;
        selectedAccountRdcValue = null;
    }

    /**
     * Bottom sheet listing tinAccounts with selectedTin marked. Tapping a row goes to
     * onTinSelected, which restarts the flow for that location.
     */
    public final void showTinPicker() {
        final String title = getString(R.string.select_a_tin);
        com.banking.bankinglibrary.components.AccountListDialog dialog = new com.banking.bankinglibrary.components.AccountListDialog(this.requireContext(), R.style.BottomSheetDialogModelTheme);
        View view = getLayoutInflater().inflate(R.layout.ensenta_modern_ui_transfer_popup_layout, null);
        dialog.setContentView(view);
        ListView list = view.findViewById(R.id.list);
        TextView titleTextView = view.findViewById(R.id.title);
        titleTextView.setTextColor(BrandingStyles.INSTANCE.getPrimaryTextColor());
        titleTextView.setTypeface(BrandingStyles.INSTANCE.getTypeface());
        titleTextView.setText(title);
        TinSpinnerAdapter adapter = new TinSpinnerAdapter(
                this.getActivity(),
                R.id.tin_location,
                tinAccounts,
                selectedTin);
        list.setAdapter(adapter);
        list.setOnItemClickListener(
                (parent, view1, position, id) -> onTinSelected(dialog, parent, view1, position, id));
        dialog.show();
    }

    /**
     * Bottom sheet over the same accounts list this fragment indexes, with the current
     * selectedIndex highlighted. Tapping a row goes to onAccountSelected.
     */
    public final void showAccountPicker() {
        final String title = getString(R.string.ensenta_modern_ui_select_account);
        com.banking.bankinglibrary.components.AccountListDialog dialog = new com.banking.bankinglibrary.components.AccountListDialog(this.requireContext(), R.style.BottomSheetDialogModelTheme);
        View view = getLayoutInflater().inflate(R.layout.ensenta_modern_ui_transfer_popup_layout, null);
        dialog.setContentView(view);
        ListView list = view.findViewById(R.id.list);
        TextView titleTextView = view.findViewById(R.id.title);
        titleTextView.setTextColor(BrandingStyles.INSTANCE.getPrimaryTextColor());
        titleTextView.setTypeface(BrandingStyles.INSTANCE.getTypeface());
        titleTextView.setText(title);
        AccountArrayAdapter2 adapter = new AccountArrayAdapter2(
                this.getActivity(),
                R.id.tr_acc_amount,
                accounts,
                false,
                dialog, selectedIndex);
        list.setAdapter(adapter);
        list.setOnItemClickListener(
            (parent, view1, position, id) -> onAccountSelected(adapter, dialog, parent, view1, position, id));
        dialog.show();
    }

    public final TextWatcher createAmountWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke rechecks whether the check rows should be shown.
                refreshAmountState(CheckDepositFragment.this);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over-maximum input is replaced with 0.00. That change fires the watcher again,
                // and since 0 is within the limit the loop stops, with amountEntered false and the
                // rows hidden until a valid amount is typed.
                String unformattedAmt = Utils.stripCurrencyFormatting(s.toString());

                if (checkAmountInRange(CheckDepositFragment.this, unformattedAmt)) {
                    getAmountControl(CheckDepositFragment.this).setAmount("0.00");
                }
            }
        };
    }

    /**
     * Does nothing unless the limit card is visible. When it is, the card gets the subtle error
     * background and brand radius, drops its elevation when the brand has no box shadow, and shows
     * the limit message with error colors.
     */
    public final void styleLimitReached(){
        if (limitReachedView.getVisibility() == View.VISIBLE) {
            CardView card = (CardView) limitReachedView;
            card.setCardBackgroundColor(brandingManager.getErrorColors().getSubtle());
            brandingManager.getBoxCornerRadius();
            card.setRadius(brandingManager.getBoxCornerRadius());

            if (!brandingManager.getHasBoxShadow()) {
                card.setCardElevation(0f);
            }

            AppCompatImageButton errorMessagIcon = (AppCompatImageButton) findView(R.id.error_message_icon);
            errorMessagIcon.setImageTintList(ColorStateList.valueOf(brandingManager.getErrorColors().getMain()));
            TextView errorMessageTitle = (TextView) findView(R.id.error_message_title);
            errorMessageTitle.setText(Utils.getStringResource(R.string.rdc_deposit_limit_reached_message));
            errorMessageTitle.setTypeface(brandingManager.getBodyFont().getTypeface(400));
            errorMessageTitle.setTextColor(brandingManager.getErrorColors().getSubtleContrast());
        }
    }

    /**
     * Applies the brand text color, font and tint only when both sides are ready. It never reverts
     * them when readiness is lost.
     */
    public final void applyButtonStyle(){
        if(isReadyToSubmit()){
           okButton.setTextColor(brandingManager.getButtonTextColor());
           okButton.setTypeface(brandingManager.getBodyFont().getTypeface(500));
           okButton.setBackgroundTintList(brandingManager.getButtonColorStateList());
       }

    }

    /**
     * Host callback, made once a registration response has been handled, whatever its outcome.
     */
    public interface CheckDepositListener {
        void onAccountsLoaded();
    }

}
