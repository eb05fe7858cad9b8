/*
 * Hosts the screen where a user picks a source account, a destination account, an amount, an
 * optional loan payment option and a memo, then submits a money transfer. Validation runs through
 * TransferUtils. The request then goes one of two ways. When Utils.isEpoxyEnabled() is true, a
 * PostTransferMoneyCommand or PostTestTransferMoneyCommand is built and its listener callbacks
 * report back here. Otherwise a TransferMoneyInfoObj goes through sendRequest and the outcome
 * arrives in onRequestSuccess or onRequestError, keyed by the AppSession account index. The fields
 * fromAccount, toAccount, amount, overpaymentType, transferFee and transferInProgress are shared
 * by every step and saved across recreation. Confirming the resulting dialog resubmits as a
 * regular transfer under a fresh request id.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.TransferDetailActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.OverpaymentSelectionDialog;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheet;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TransferConfirmDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.branding.BrandingTheme;
import com.banking.bankinglibrary.branding.MUIBrandingManager;
import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EpoxyTransferResponse;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;
import com.banking.bankinglibrary.utils.AccessibilityHelper;
import com.banking.bankinglibrary.utils.AccountViewUtils;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.ConfigFreshness;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.FdicHelper;
import com.banking.bankinglibrary.utils.FdicPages;
import com.banking.bankinglibrary.utils.FdicUI;
import com.banking.bankinglibrary.utils.FeatureFlags;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.UserIdFormatter;
import com.banking.bankinglibrary.utils.Utils;
import config.ConfigProvider;
import app.credentials.CredentialKeysKt;
import app.session2.AppSession;
import app.headers.CallSignSink;
import text.PermissionNames;
import tracking.AnalyticsTracker;
import com.banking.core.commands.PostTestTransferMoneyCommand;
import com.banking.core.commands.PostTransferMoneyCommand;
import com.banking.core.models.request.TransferMoneyRequestBody;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.TransferResponseModel;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Implements both command listener interfaces. Each pair of success and failure callbacks from the
 * two commands leads into the same handling, so either command can be used.
 */
public class TransferFragment extends BaseTransferFragment implements PostTestTransferMoneyCommand.TransferMoneyCommandListener, PostTransferMoneyCommand.TransferMoneyCommandListener {

    /**
     * Both start null and are only replaced by non-null values. selectToAccount also refuses a
     * destination equal to the source, or one under another TIN when cross-TIN transfers are off.
     */
    public Account fromAccount = null;
    public Account toAccount = null;

    public View fromRow;
    public View toRow;
    public View amountRow;
    public View typeRow;
    public View noAccountLayout;
    public MoneyControl amountControl;
    public TextView contextMessageLabel;
    /**
     * Transfer amount as text. It is reset to "0.00" on a new destination and forced to "0.01" for
     * fixed-amount payment options. It may also hold a currency-formatted payoff value, which is
     * why getCleanAmount strips the symbol and commas before the amount is sent.
     */
    public String amount = null;
    /**
     * Formatted fee shown in the confirm dialog. Every submit clears it to null. onRequestSuccess
     * refills it, and showConfirmTransferDialog turns a blank value into "" before building the
     * dialog.
     */
    public String transferFee = null;
    public TextView typeField;
    /**
     * Side of the transfer the chooser is currently picking: 100 for the source, 101 for the
     * destination, matching the click listeners. It is saved so restoreAccountChooser can rebind a
     * chooser that outlived recreation.
     */
    public int accountSelectionType = 100;
    public boolean showOverpaymentRow = false;
    /**
     * Starts as REGULAR but can become null when the host intent has no TRANSFER_OVERPAYMENT_TYPE
     * extra. submitTransferRequest restores REGULAR before any request is built.
     */
    public TransferUtils.LoanOverpaymentDisplayOption overpaymentType = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;

    /**
     * Sent with PostTransferMoneyCommand. regenerateRequestId replaces it with a new UUID each
     * time the confirm dialog's positive button is pressed.
     */
    public String requestId;
    public Button submitButton;
    /**
     * Read once when the fragment is constructed. It picks the layout, header visibility, button
     * styling and the combined name/location text in the account rows.
     */
    public boolean modernUi = Utils.isModernUiFeatureEnabled("Transfers");
    /**
     * Guards against submitting twice. It is set when a request goes out and cleared by error
     * handling, by the completion cases in onRequestSuccess, and by getPayOffAmount.
     */
    public boolean transferInProgress;
    public View typeRowTopBorder;
    public View memoRow;
    public EditText memoEditText;
    /**
     * Given the current call sign before each command is executed, but only when CallSignHelper is
     * enabled and holds a non-empty call sign.
     */
    public CallSignSink callSignTracker;
    public BrandingTheme brandingTheme;
    /**
     * Created in onViewCreated and nulled in onDestroy. While it is null, announceToScreenReader
     * does nothing.
     */
    public AccessibilityHandler accessibilityHandler;

    //region View creation callbacks
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The modern layout also gets tablet margins, which needs rootView assigned first because
        // applyTabletMargins looks views up in it.
        if (modernUi) {
            rootView = getThemedInflater(inflater).inflate(R.layout.fragment_business_transfers_modern_ui, container, false);
            applyTabletMargins();
        } else {
            rootView = getThemedInflater(inflater).inflate(R.layout.fragment_business_transfers, container, false);
        }
        // brandingTheme must be set before applyButtonStyle runs below, since that method reads
        // its colors and font.
        brandingTheme = MUIBrandingManager.INSTANCE.getTheme(MUIBrandingManager.PreferredTheme.LIGHT);
        noAccountLayout = rootView.findViewById(R.id.business_transfer_no_account_layout);
        //container views
        fromRow = rootView.findViewById(R.id.business_transfer_from_row);
        toRow = rootView.findViewById(R.id.business_transfer_to_row);
        amountRow = rootView.findViewById(R.id.business_transfer_amount_row);
        typeRow = rootView.findViewById(R.id.business_transfer_type_row);
        noAccountLayout = rootView.findViewById(R.id.business_transfer_no_account_layout);

        memoRow = rootView.findViewById(R.id.business_transfer_memo_row);
        memoEditText = rootView.findViewById(R.id.business_transfer_memo_edit_text);
        amountControl = rootView.findViewById(R.id.business_transfer_money_control);

        submitButton = rootView.findViewById(R.id.business_transfer_button);
        contextMessageLabel = rootView.findViewById(R.id.business_transfer_context_msg_label);
        typeField = rootView.findViewById(R.id.business_transfer_type_field);
        typeRowTopBorder = rootView.findViewById(R.id.transfer_type_row_top_border);

        // Checks every memo edit against the configured validators and reverts any edit that
        // fails.
        memoEditText.addTextChangedListener(new MemoTextWatcher(memoEditText));
        fromRow.setOnClickListener(createFromRowClickListener());
        // In the modern layout the inner row layout gets its own copy of the listener, so taps
        // landing on it open the same chooser as taps on the row.
        if (modernUi) {
            ((LinearLayout) fromRow.findViewById(R.id.business_tr_layout)).setOnClickListener(createFromRowClickListener());
        }
        toRow.setOnClickListener(createToRowClickListener());
        if (modernUi) {
            ((LinearLayout) toRow.findViewById(R.id.business_tr_layout)).setOnClickListener(createToRowClickListener());
        }
        amountRow.setOnClickListener(createAmountRowClickListener());
        memoRow.setOnClickListener(createMemoClickListener());
        typeRow.setOnClickListener(createOverpaymentClickListener());
        submitButton.setOnClickListener(createSubmitClickListener());
        // Restricts typed amounts to the range from zero to the configured maximum string
        // resource.
        amountControl.setMinMaxFilter("0", Utils.getStringResource(R.string.tranfer_max_amount));

        ((TextView) fromRow.findViewById(R.id.business_transfer_acct_role_label)).setText(R.string.Transfer_from);
        ((TextView) toRow.findViewById(R.id.business_transfer_acct_role_label)).setText(R.string.Transfer_to);
        getHostWindow().setSoftInputMode(241);
        if (modernUi) {
            applyButtonStyle();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        accessibilityHandler = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Paired with the register call in onResume, so request callbacks reach this fragment only
        // while it is resumed.
        Utils.getCachedInstance().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Outside transfer hours the cutoff time is put into the hours message and shown on every
        // resume. This does not block input; submitTransfer checks the hours again and stops
        // there.
        if(TransferUtils.isOutsideTransferHours()) {
            String message = PermissionNames.replace(TransferUtils.getTransferHoursMessage(), "${HH:mm}", TransferUtils.cutoffTime);
            showInfoMessage(message,R.string.Dialog_Information_Title);
        }
        //register this fragment as a listener
        Utils.getCachedInstance().register(TransferFragment.this);
        SharedPrefs.putInt("currentSelectedMenuId", R.drawable.icon_transfers);
        requireActivity().getWindow().setSoftInputMode(16);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the whole form. The amount is read live from amountControl when it exists,
        // otherwise "0.00" is stored.
        outState.putSerializable("TRANSFER_OVERPAYMENT_TYPE", overpaymentType);
        outState.putBoolean("SHOW_OVERPAYMENT_ROW", showOverpaymentRow);
        outState.putParcelable("FROM_ACCOUNT", fromAccount);
        outState.putParcelable("TO_ACCOUNT", toAccount);
        outState.putInt("ACCOUNT_TYPE_TO_OR_FROM", accountSelectionType);
        if(amountControl != null) {
            outState.putString("TRANSFER_AMOUNT", getAmountString());
        }else{
            outState.putString("TRANSFER_AMOUNT", "0.00");
        }
        outState.putString("TRANSFER_FEE",transferFee);
        outState.putBoolean("TRANSFER_IN_PROGRESS_KEY",transferInProgress);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here rather than in onCreateView, and rebuilt on each view creation, so
        // announcements always target the current fragment instance.
        accessibilityHandler = new AccessibilityHandler(this);
        if (modernUi) {
            setHeaderVisibility(View.GONE);
        } else {
            setHeaderVisibility(View.VISIBLE);
        }

        transferInProgress = false;

        // The memo row is shown only when the transfer configuration enables memos.
        if (TransferUtils.getTransferConfiguration().isTransferMemoEnabled()) {
            memoRow.setVisibility(View.VISIBLE);
        } else {
            memoRow.setVisibility(View.GONE);
        }

        // On first creation the form is seeded from the host intent, and amount may end up null if
        // the extra is missing. On recreation the saved bundle is used instead.
        if (savedInstanceState == null) {
            amount = "0.00";
            Intent intent = getHostIntent();
            amount = intent.getStringExtra("TRANSFER_AMOUNT");
            overpaymentType = (TransferUtils.LoanOverpaymentDisplayOption) intent.getSerializableExtra("TRANSFER_OVERPAYMENT_TYPE");
            // The source is selected before the destination because selectToAccount compares the
            // destination with fromAccount and with fromAccount's TIN.
            selectFromAccount(intent.getParcelableExtra("FROM_ACCOUNT"));
            selectToAccount(intent.getParcelableExtra("TO_ACCOUNT"));
        } else {
            selectFromAccount(savedInstanceState.getParcelable("FROM_ACCOUNT"));
            selectToAccount(savedInstanceState.getParcelable("TO_ACCOUNT"));
            overpaymentType = (TransferUtils.LoanOverpaymentDisplayOption)savedInstanceState.getSerializable("TRANSFER_OVERPAYMENT_TYPE");
            showOverpaymentRow = savedInstanceState.getBoolean("SHOW_OVERPAYMENT_ROW");
            transferInProgress = savedInstanceState.getBoolean("TRANSFER_IN_PROGRESS_KEY");
            accountSelectionType = savedInstanceState.getInt("ACCOUNT_TYPE_TO_OR_FROM");
            amount = savedInstanceState.getString("TRANSFER_AMOUNT");
            // A missing or empty saved amount falls back to "0.00" before it is pushed into
            // amountControl.
            if (amount == null || amount.isEmpty()) {
                amount = "0.00";
            }
            amountControl.setVisibility(View.VISIBLE);
            amountControl.setAmount(amount);
            // A chooser bottom sheet still held by the fragment manager after recreation has lost
            // its callbacks, so they are reattached here before the FDIC UI is refreshed.
            restoreAccountChooser();
            trackAccountSelection();
        }
        // No TIN accounts. Disable transfer button.
        if (AppSession.getInstance().getTinAccounts().getActiveTINAccountsForSRT().size() == 0) {
            TextView firstLine = noAccountLayout.findViewById(R.id.no_data_line_1);
            TextView secondLine = noAccountLayout.findViewById(R.id.no_data_line_2);
            secondLine.setText(Utils.getStringResource(R.string.no_account_found));
            firstLine.setVisibility(View.GONE);
            noAccountLayout.setVisibility(View.VISIBLE);
            amountControl.setClickable(false);
            amountControl.setOnEditorActionListener(null);
            amountControl.setEnabled(false);
            amountControl.setKeyListener(null);
            submitButton.setVisibility(View.INVISIBLE);
        } else {
            noAccountLayout.setVisibility(View.GONE);
            updateFromAccountRow();
            updateToAccountRow();
        }

        // When Epoxy is enabled, a call sign session is started with a connection id derived from
        // the formatted stored username.
        if(Utils.isEpoxyEnabled()) {
            CallSignHelper callSignManager = CallSignHelper.INSTANCE;
            String connId = callSignManager.createConnectionId(UserIdFormatter.formatUserId(CredentialKeysKt.getUsernameKey()));
            callSignManager.startSession(connId, callSignManager.getSessionToken(), callSignManager.getClientId());
        }

    }

    /**
     * Only for tablets in landscape: compat padding is turned on for the card, and equal
     * horizontal margins from the dimension resource are applied to the container.
     */
    public final void applyTabletMargins() {
        if (ActivityUtils.isTablet() && Utils.isLandscape()) {
            int margin = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
            ((CardView) rootView.findViewById(R.id.transfer_container_card_layout)).setUseCompatPadding(true);
            LinearLayout transferContainer = rootView.findViewById(R.id.transfer_container);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) transferContainer.getLayoutParams();
            layoutParams.setMargins(margin, 0, margin, 0);
            transferContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds a rounded background using the branding corner radius, then tints it and sets the
     * text color and a weight-500 typeface from the light theme.
     */
    public final void applyButtonStyle() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(BrandingStyles.INSTANCE.getCornerRadius());
        submitButton.setBackground(gradientDrawable);
        submitButton.setTextColor(brandingTheme.getTextColor());
        submitButton.setTypeface(brandingTheme.getFontFamily().getTypeface(500));
        submitButton.setBackgroundTintList(brandingTheme.getBackgroundTintList());
    }
    //endregion

    //region Views update methods
    public final void updateFromAccountRow() {
        TextView tinName = fromRow.findViewById(R.id.business_transfer_acct_tin_name_row);
        TextView name = fromRow.findViewById(R.id.business_transfer_acct_accountname_row);
        TextView balance = fromRow.findViewById(R.id.business_transfer_acct_balance_row);
        TextView extra = fromRow.findViewById(R.id.business_transfer_acct_extra_row);

        TINAccount tinAccount = findTinAccount(fromAccount);

        if (fromAccount == null || tinAccount == null) {
            AccountViewUtils.hideView(tinName);
            AccountViewUtils.hideView(name);
            AccountViewUtils.hideView(balance);
            AccountViewUtils.hideView(extra);
        } else {
            AccountViewUtils.setTextOrHide(tinName, tinAccount.getLocationName());

            String accountName = TransferUtils.getAccountDisplayName(fromAccount);
            AccountViewUtils.setTextOrHide(name, accountName);
            if (modernUi) {
                // In the modern UI the name line is overwritten with a format that combines the
                // account name and the TIN location name.
                AccountViewUtils.setTextOrHide(name, String.format(Utils.getAppContext().getString(R.string.account_name), accountName, tinAccount.getLocationName()));
            }

            // Passes 100, the same code showAccountChooser uses for the source side.
            String accountBalance = AccountViewUtils.getBalanceText(fromAccount, 100);
            if (modernUi) {
                AccountViewUtils.setTextOrHide(balance, String.format(Utils.getAppContext().getString(R.string.transfer_available_balance_modern_ui), accountBalance));
            } else {
                AccountViewUtils.setTextOrHide(balance, accountBalance);
            }
            AccountViewUtils.setTextOrHide(extra, FeatureFlags.getAccountExtraText(fromAccount));
            // Construct the accessibility string
            StringBuilder accessibiltyString = new StringBuilder();
            accessibiltyString.append(Utils.getStringResource(R.string.from_account_prefix));
            // The spoken text is the from-prefix string followed by the text of the four row
            // lines.
            accessibiltyString.append(AccountViewUtils.buildAccessibilityText(tinName, name, balance, extra));
            announceToScreenReader(accessibiltyString);
        }
    }

    /**
     * Same as updateFromAccountRow for the destination. It also sets the context message by
     * account type and refreshes the payment option row.
     */
    public final void updateToAccountRow() {
        TextView tinName = toRow.findViewById(R.id.business_transfer_acct_tin_name_row);
        TextView name = toRow.findViewById(R.id.business_transfer_acct_accountname_row);
        TextView balance = toRow.findViewById(R.id.business_transfer_acct_balance_row);
        TextView extra = toRow.findViewById(R.id.business_transfer_acct_extra_row);

        TINAccount toAccountTin = findTinAccount(toAccount);


        if (toAccount == null || toAccountTin == null) {
            AccountViewUtils.hideView(tinName);
            AccountViewUtils.hideView(name);
            AccountViewUtils.hideView(balance);
            AccountViewUtils.hideView(extra);
            // The empty branch still goes through updateOverpaymentRow, so the type row's
            // visibility follows TransferUtils.supportsOverpayment when there is no account.
            updateOverpaymentRow(null);
        }
        else {
            AccountViewUtils.setTextOrHide(tinName, toAccountTin.getLocationName());

            String accountName = TransferUtils.getAccountDisplayName(toAccount);
            AccountViewUtils.setTextOrHide(name, accountName);
            if (modernUi) {
                AccountViewUtils.setTextOrHide(name, String.format(Utils.getAppContext().getString(R.string.account_name), accountName, toAccountTin.getLocationName()));
            }

            // Passes 101, the destination code used by showAccountChooser and onAccountChosen.
            String accountBalance = AccountViewUtils.getBalanceText(toAccount, 101);
            if (modernUi) {
                AccountViewUtils.setTextOrHide(balance, String.format(Utils.getAppContext().getString(R.string.transfer_available_balance_modern_ui), accountBalance));
            } else {
                AccountViewUtils.setTextOrHide(balance, accountBalance);
            }
            String message = TransferUtils.getContextMessage(toAccount.getAccountType());
            AccountViewUtils.setTextOrHide(contextMessageLabel, message);
            AccountViewUtils.setTextOrHide(extra, AccountViewUtils.getExtraText(toAccount, 101));
            updateOverpaymentRow(toAccount);

            // Construct the accessibility string
            StringBuilder accessibiltyString = new StringBuilder();
            accessibiltyString.append(Utils.getStringResource(R.string.to_account_prefix));
            accessibiltyString.append(AccountViewUtils.buildAccessibilityText(tinName, name, balance, extra));
            announceToScreenReader(accessibiltyString);
        }

    }

    /**
     * Shows the payment type row only for accounts TransferUtils says support overpayment. The
     * label and announcement are updated only when a type is set; otherwise the previous label
     * text stays.
     */
    public final void updateOverpaymentRow(Account account) {
        if (TransferUtils.supportsOverpayment(account)) {
            typeRow.setVisibility(View.VISIBLE);

            if (overpaymentType != null) {
                typeField.setText(overpaymentType.toString());

                // Construct the accessibility string
                StringBuilder accessibiltyString = new StringBuilder();
                accessibiltyString.append(Utils.getStringResource(R.string.transfer_type_prefix));
                accessibiltyString.append(overpaymentType.toString());
                announceToScreenReader(accessibiltyString);
            }
        } else {
            typeRow.setVisibility(View.GONE);
        }
    }

    /**
     * A null argument is ignored and the previous source is kept. The current destination is not
     * checked again against the new source.
     */
    public final void selectFromAccount(Account element) {
        if (element != null) {
            fromAccount = element;
        }
    }

    /**
     * A rejected destination shows a dialog and leaves toAccount unchanged. Cross-TIN is judged
     * against fromAccount's TIN, and is checked only if the accounts are not equal.
     */
    public final void selectToAccount(Account element) {
        if (element != null) {
            if (element.equals(fromAccount)) {
                showAccountsMustDifferError();
            } else if (isCrossTinTransfer(element) && !isCrossTinTransferEnabled2()) {
                showCrossTinNotAllowedError();
            } else {
                toAccount = element;
            }
        }
    }
    //endregion

    //region Callbacks
    @Override
    public void onTransferCompleted(TransferResponseModel transferMoneyResponseModel) {
        // The non-null response is copied into an EpoxyTransferResponse and stored in AppSession
        // under its class name. That is where onRequestSuccess, openTransferDetail and
        // getPayOffAmount later read it. A null response is ignored.
        if (transferMoneyResponseModel != null) {
            EpoxyTransferResponse epoxyTransferResponse = buildEpoxyResponse(transferMoneyResponseModel);
            AppSession.getInstance().putDataContainer(epoxyTransferResponse);
            onTransferResponseReceived();
        }
    }

    @Override
    public void onTransferSuccess(TransferResponseModel transferMoneyResponseModel) {
        if (transferMoneyResponseModel != null) {
            EpoxyTransferResponse epoxyTransferResponse = buildEpoxyResponse(transferMoneyResponseModel);
            AppSession.getInstance().putDataContainer(epoxyTransferResponse);
            onTransferResponseReceived();
        }
    }

    @Override
    public void onTransferFailed(ErrorResponse error) {
        // Both failure callbacks pass the error to the base handler with the same fixed label.
        handleErrorResponse(error, "Transfer Money Error");
    }

    @Override
    public void onTransferFailure(ErrorResponse error) {
        handleErrorResponse(error, "Transfer Money Error");
    }

    @Override
    public void onRequestSuccess() {
        // Branches on the account index AppSession recorded for the finished request. Indexes not
        // listed here are ignored.
        switch (AppSession.getInstance().getAccountIndex()) {
            // These two indexes end the flow: the in-progress flag is cleared, the updateAcc
            // preference is set to true and the detail screen opens.
            case 1005:
            case 1064:
                transferInProgress = false;
                SharedPrefs.putBoolean("updateAcc", true);
                openTransferDetail();
                break;
            case 1065:
            case 1066:
                transferInProgress = false;
                EpoxyTransferResponse epoxyFeeResponse = (EpoxyTransferResponse) AppSession.getInstance().getDataContainer(EpoxyTransferResponse.class.getName());
                TransferDetailDataContainer transDetailDataContainer = (TransferDetailDataContainer) AppSession.getInstance().getDataContainer(TransferDetailDataContainer.class.getName());
                if (Utils.isEpoxyEnabled() ? epoxyFeeResponse != null : transDetailDataContainer != null) {

                    String transFee = Utils.isEpoxyEnabled() ? epoxyFeeResponse.getTransferFee() : transDetailDataContainer.getTransferFee();
                    // A non-empty fee is stored currency-formatted, an empty one as null. If the
                    // container is missing, transferFee keeps its value. The confirm dialog opens
                    // in every case.
                    if (!TextUtils.isEmpty(transFee)) {
                        transferFee = Utils.formatCurrency(transFee);
                    } else {
                        transferFee = null;
                    }
                }
                showConfirmTransferDialog();
                break;
            case 1002:
                // If the TIN chooser is on screen its adapter is rebuilt, presumably from freshly
                // loaded accounts. Otherwise the make-another-transfer extra is dropped and
                // updateAcc is set to false.
                TinChoiceBottomSheet chooser = (TinChoiceBottomSheet) requireActivity().getSupportFragmentManager().findFragmentByTag("TRANSFER_TIN_ACCT_CHOOSER_DIALOG");
                if (chooser != null && chooser.isVisible()) {
                    chooser.setupAdapter();
                } else {
                    getHostIntent().removeExtra("MAKE_ANOTHER_TRANSFER_KEY");
                    SharedPrefs.putBoolean("updateAcc", false);
                }
                break;
            case 1045:
                // Compares the formatted entered amount with the formatted payoff. For example, if
                // 500 was entered and the payoff is 480.25, the strings differ, so the control and
                // this.amount become the payoff and the user confirms again. Equal strings go
                // straight to submitRegularTransfer.
                String amount = Utils.formatCurrency(this.amount);
                String payOffAmount = getPayOffAmount();
                if (payOffAmount != null) {
                    if (!amount.equalsIgnoreCase(Utils.formatCurrency(payOffAmount))) {
                        amountControl.setAmount(payOffAmount);
                        this.amount = Utils.formatCurrency(payOffAmount);
                        showConfirmTransferDialog();
                    } else {
                        submitRegularTransfer();
                    }
                } else {
                    // With no payoff amount available, a backend error dialog is shown instead.
                    showInfoDialog(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Message message) {
        boolean handled = false;
        // The flag is cleared first, so any error allows another submit.
        transferInProgress = false;
        // Only code 2008 with a SYSTEM_ERROR container is handled here. Any other case, or a
        // lookup that gives an empty message, falls through to the base class.
        if (message.arg1 == 2008) {
            ErrorDataContainer errorDataContainer = AppSession.getInstance().getErrorDataContainer(message.arg2);
            if (errorDataContainer != null && errorDataContainer.getErrorType().equals("SYSTEM_ERROR")) {
                // An overpayment-specific key found in the error text takes priority. Otherwise a
                // string resource named by joining error type and code is used, for example
                // SYSTEM_ERROR plus code 42 looks up a string named SYSTEM_ERROR42.
                String errorKey = TransferUtils.findErrorKey(errorDataContainer.getErrorMessage(), TransferUtils.overpaymentErrorKeys);
                String errorMessage;
                if (errorKey != null) {
                    errorMessage = resolveErrorMessage(errorKey);
                } else {
                    errorMessage = lookupStringResource(errorDataContainer.getErrorType(), errorDataContainer.getErrorCode());
                }
                if (!TextUtils.isEmpty(errorMessage)) {
                    showErrorMessage(errorMessage, R.string.overpayment_error_amount_incorrect_dialog_title);
                    handled = true;
                }
            }
        }
        if (!handled) {
            super.onRequestError(message);
        }
    }

    /**
     * Passed as the confirm dialog's positive button listener.
     */
    public final DialogInterface.OnClickListener createConfirmCancelListener() {
        return (DialogInterface.OnClickListener) this::onRetryConfirmed;
    }

    private void onRetryConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Each confirmation gets a new UUID and then submits as a regular transfer (tag 10), so a
        // repeated confirmation carries a new request id.
        regenerateRequestId();
    }

    /**
     * Used as the negative button listener. It only dismisses the dialog.
     */
    public final DialogInterface.OnClickListener createDismissListener() {
        return (DialogInterface.OnClickListener) TransferFragment::dismissDialog;
    }
    //endregion

    public final void showConfirmTransferDialog() {
        // If amount is blank, it is filled from the normalized control text. A blank fee becomes
        // "" so the builder always receives a non-null string.
        if (Utils.isBlankString(amount)) {
            amount = TransferUtils.normalizeAmount(getAmountString());
        }
        if (Utils.isBlankString(transferFee)) {
            transferFee = "";
        }

        new TransferConfirmDialogFragment.Builder()
                .setFromAccount(fromAccount)
                .setToAccount(toAccount)
                .setTransferAmount(amount)
                .setTransferFee(transferFee)
                .setPaymentOption(overpaymentType)
                .setPositiveButtonListener(createConfirmCancelListener())
                .setNegativeButtonListener(createDismissListener())
                .build()
                .show(requireActivity().getSupportFragmentManager(), "ConfirmTransferDialog");
    }

    /**
     * Expects fromAccount to be set and owned by a known TIN, since its name, number and location
     * are read without checks. The Reg E message gets a trailing period; in the Epoxy path it is
     * "" when no response is stored.
     */
    public final void openTransferDetail() {
        TINAccount fromAccountTin = findTinAccount(fromAccount);
        Intent intent = new Intent(requireContext(), TransferDetailActivity.class);
        intent.putExtra("from Account", TransferUtils.getAccountDisplayName(fromAccount));
        intent.putExtra("Transfer Account", amount);
        intent.putExtra("displayFromAccNumber", fromAccount.getDisplayAccNumber());
        intent.putExtra("displayFromTin", fromAccountTin.getLocationName());
        String regE;
        if(Utils.isEpoxyEnabled()) {
            EpoxyTransferResponse epoxyTransferResponse = (EpoxyTransferResponse) AppSession.getInstance().getDataContainer(EpoxyTransferResponse.class.getName());
            regE = epoxyTransferResponse != null ? epoxyTransferResponse.getRegE() + "." : "";
        }else{
            TransferDetailDataContainer transferDetailDataContainer = (TransferDetailDataContainer) AppSession.getInstance().getDataContainer(TransferDetailDataContainer.class.getName());
            regE = (transferDetailDataContainer.getMessage() + ".");
        }
        intent.putExtra("displayRegEMessage", regE);

        // Destination extras are added only when a destination is set. After launching, the host
        // is finished so Back does not return to the filled-in form.
        if (toAccount != null) {
            TINAccount toAccountTin = findTinAccount(toAccount);
            intent.putExtra("to Account", TransferUtils.getAccountDisplayName(toAccount));
            intent.putExtra("displayToAccNumber", toAccount.getDisplayAccNumber());
            intent.putExtra("displayToTin", toAccountTin.getLocationName());
        }
        startActivity(intent);
        finishHost();
    }

    public final void showAmountInput() {
        // Shows the amount control, focuses it and asks the input method to show the keyboard for
        // it.
        amountControl.setVisibility(View.VISIBLE);
        amountControl.requestFocus();

        InputMethodManager imm = (InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(amountControl, 0);
    }

    /**
     * A missing source, destination or amount triggers a click on that row, which opens the
     * matching chooser or amount input. Amount limits are shown as formatted currency inside the
     * message strings.
     */
    public final void showValidationError(TransferUtils.ValidationResult result) {
        switch (result) {
            case FROM_NOT_SELECTED:
                fromRow.performClick();
                break;
            case TO_NOT_SELECTED:
                toRow.performClick();
                break;
            case AMOUNT_NOT_ENTERED:
                amountRow.performClick();
                break;
            case AMOUNT_INVALID:
                showInfoDialog(R.string.transfer_amount_invalid, R.string.Dialog_Information_Title);
                break;
            case AMOUNT_UNDER_MINIMUM:
                String min_amount = Utils.formatCurrency(TransferUtils.getMinimumAmount());
                String minAmountString = Utils.getFormattedString(R.string.Invalid_ammount_filled, min_amount);
                showInfoMessage(minAmountString, R.string.Dialog_Information_Title);
                break;
            case AMOUNT_OVER_AVAILABLE:
                showInfoMessage(insufficientFundsMessage(), R.string.Dialog_Information_Title);
                break;
            case AMOUNT_OVER_MAXIMUM:
                String max_amount = Utils.formatCurrency(TransferUtils.getMaximumAmount());
                String maxAmountString = Utils.getFormattedString(R.string.Invalid_max_ammount_filled, max_amount);
                showInfoMessage(maxAmountString, R.string.Dialog_Information_Title);
                break;
            case TO_AND_FROM_ACCTS_SAME:
                showInfoDialog(R.string.Select_dif_account, R.string.Dialog_Information_Title);
                break;
            case PERSONAL_ACC_TRANSFER:
                showInfoDialog(R.string.personal_acc_transfer_error, R.string.Dialog_Information_Title);
                break;
            default:
                break;
        }
    }

    /**
     * Needs toAccount to be set; the type row that opens this sheet is hidden unless the
     * destination supports overpayment. The user's pick is handled by
     * createAccountItemClickListener.
     */
    public final void showOverpaymentInfoSheet() {
        final OverpaymentSelectionDialog overpaymentSelectionDialog = OverpaymentSelectionDialog.newInstance(toAccount.getFiAccountType(),
                createAccountItemClickListener());
        overpaymentSelectionDialog.show(requireActivity().getSupportFragmentManager(), "TransfersOverpaymentBottomSheetDialogFragment");
    }

    //region Validation
    public final boolean isSourceFundsVerificationEnabled() {
        // True only when app settings exist and the setting string parses as true.
        // Boolean.parseBoolean accepts "true" in any letter case and treats anything else as
        // false.
        return AppSettingsDataContainer.getInstance() != null && ConfigFreshness.getSetting(R.bool.default_verify_source_funds, "transferVerifySourceFunds") != null
                && Boolean.parseBoolean(ConfigFreshness.getSetting(R.bool.default_verify_source_funds, "transferVerifySourceFunds"));
    }

    /**
     * Looks up a string resource whose name is the two arguments joined. Returns "" when there is
     * no such resource, and callers treat that as "no message".
     */
    public final String lookupStringResource(String resource, String key) {
        int resourceId = getResources().getIdentifier(resource + key, "string", requireActivity().getPackageName());
        if (resourceId != 0) {
            return getString(resourceId);
        }
        return "";
    }
    //endregion

    //region Click callbacks
    public final View.OnClickListener createAmountRowClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAmountInput();
            }
        };
    }

    public final View.OnClickListener createFromRowClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 100 marks the source side for the chooser and for onAccountChosen.
                showAccountChooser(100);
            }
        };
    }

    public final View.OnClickListener createMemoClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focuses the memo field and opens the keyboard, so a tap anywhere on the row
                // starts editing.
                memoEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(memoEditText, 0);
            }
        };
    }

    public final View.OnClickListener createToRowClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 101 marks the destination side.
                showAccountChooser(101);
            }
        };
    }

    public final View.OnClickListener createSubmitClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTransfer();
            }
        };
    }

    public final View.OnClickListener createOverpaymentClickListener()
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverpaymentInfoSheet();
            }
        };
    }

    public final AdapterView.OnItemClickListener createAccountItemClickListener()
    {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                // The previous type is kept so updateAmountVisibility can tell whether the user is
                // leaving a fixed-amount option.
                TransferUtils.LoanOverpaymentDisplayOption lastOverpaymentType = overpaymentType;
                overpaymentType = (TransferUtils.LoanOverpaymentDisplayOption) arg0.getItemAtPosition(arg2);
                updateOverpaymentRow(toAccount);
                updateAmountVisibility(lastOverpaymentType);
            }
        };
    }


    //endregion


    public final void showAccountChooser(int accountType) {
        // Recorded before the sheet is shown so a recreated fragment can rebind the sheet to the
        // same side. Choosing a TIN loads its accounts; choosing an account calls onAccountChosen.
        accountSelectionType = accountType;

        TinChoiceBottomSheet bottomSheet = TinChoiceBottomSheet.newInstance(accountType, this::onTinAccountSelected, this::onAccountChosen);
        bottomSheet.show(requireActivity().getSupportFragmentManager(), "TRANSFER_TIN_ACCT_CHOOSER_DIALOG");
    }

    public final void updateAmountVisibility(TransferUtils.LoanOverpaymentDisplayOption lastOverpaymentType)
    {
        // Fixed-amount options hide the amount row and store "0.01", which submitTransfer
        // validates instead of the control text. Leaving a fixed option resets amount and control
        // to "0.00". Switching between two non-fixed options keeps the amount typed earlier.
        if (TransferUtils.isFixedAmountOption(overpaymentType))
        {
            amountRow.setVisibility(View.GONE);
            typeRowTopBorder.setVisibility(View.GONE);
            amount = "0.01";
        }
        else
        {
            if (TransferUtils.isFixedAmountOption(lastOverpaymentType))
            {
                amount = "0.00";
                amountControl.setAmount("0.00");
            }

            // The top border is brought back only in the classic layout.
            if (!modernUi) {
                typeRowTopBorder.setVisibility(View.VISIBLE);
            }
            amountRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null for a null account. Otherwise it asks the session's TIN list for the owner,
     * which may also be null.
     */
    public final TINAccount findTinAccount(Account account) {
        if (account == null) {
            return null;
        } else {
            return AppSession.getInstance().getTinAccounts().findOwnerTIN(account);
        }
    }

    /**
     * An account whose TIN cannot be found never counts as cross-TIN. If no source is set, the
     * source TIN is null and equals returns false, so any destination with a known TIN counts as
     * cross-TIN.
     */
    public final boolean isCrossTinTransfer(Account account) {
        TINAccount tinAccount = findTinAccount(account);
        if (tinAccount == null) {
            return false;
        }
        return !tinAccount.equals(findTinAccount(fromAccount));
    }

    /**
     * Builds an account details request for the chosen TIN, using the fiid string resource, the
     * TIN's product user GUID and its retail flag, and sends it through sendRequest.
     */
    public final void onTinAccountSelected(TINAccount tin) {
        AccountDetailsInfoObj accountDetailsInfoObj = new AccountDetailsInfoObj();
        accountDetailsInfoObj.setFIID(Utils.getStringResource(R.string.fiid));
        accountDetailsInfoObj.setFICustomerId(tin.getProductUserGuid());
        accountDetailsInfoObj.setRetailTinSelected(tin.isRetailTin());
        sendRequest(accountDetailsInfoObj);
    }

    public final void onAccountChosen(Account account, int accountType) {
        dismissTinAccountChooser();
        // For the destination, the amount is reset to "0.00", the amount row is shown and the type
        // goes back to REGULAR. This happens even when selectToAccount rejected the choice and
        // kept the previous destination.
        if (accountType == 101) {
            //selected the destination account
            selectToAccount(account);
            updateToAccountRow();

            //reset the transfer amount
            amount = "0.00";
            amountControl.setAmount("0.00");

            //account has been selected, so show the amountRow
            amountRow.setVisibility(View.VISIBLE);
            overpaymentType = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;

            // The type row is shown or hidden from the chosen account itself, not from toAccount.
            typeRow.setVisibility(TransferUtils.supportsOverpayment(account) ? View.VISIBLE : View.GONE);

        } else if (accountType == 100) {
            selectFromAccount(account);
            updateFromAccountRow();
        }
        // Runs after either side changes so the FDIC UI follows the current pair.
        trackAccountSelection();
    }

    /**
     * Dismisses only when the sheet exists and is visible; otherwise nothing happens.
     */
    public final void dismissTinAccountChooser() {
        TinChoiceBottomSheet chooser = (TinChoiceBottomSheet) requireActivity().getSupportFragmentManager().findFragmentByTag("TRANSFER_TIN_ACCT_CHOOSER_DIALOG");
        if (chooser != null && chooser.isVisible()) {
            chooser.dismiss();
        }
    }

    public final void trackAccountSelection() {
        // The FDIC UI is shown only once both accounts are chosen.
        if (toAccount != null && fromAccount != null) {
            FdicUI ui = FdicHelper.getFdicUi(toAccount, fromAccount);
            trackTransferScreen(ui);
        }
    }

    public final void trackTransferScreen(FdicUI ui){
        FdicHelper.showFdicWithUi(rootView, FdicPages.TRANSFER, ui);
    }

    /**
     * Reattaches both callbacks and the saved side to a chooser that outlived recreation. Without
     * this, its selections would not reach the new fragment.
     */
    public final void restoreAccountChooser() {
        TinChoiceBottomSheet chooser = (TinChoiceBottomSheet) requireActivity().getSupportFragmentManager().findFragmentByTag("TRANSFER_TIN_ACCT_CHOOSER_DIALOG");
        if (chooser != null) {
            chooser.setDelegates(this::onTinAccountSelected, this::onAccountChosen, accountSelectionType);
        }
    }

    public final void announceToScreenReader(CharSequence text) {
        // Skips when accessibility is off, when the handler is gone after onDestroy, or when the
        // text is empty. Otherwise the text travels to the handler as message 99.
        if (!AccessibilityHelper.isAccessibilityEnabled(hostActivity) || accessibilityHandler == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            Bundle bundle = new Bundle();
            bundle.putString("ACCESSIBILITY_STRING_KEY", text.toString());
            Message msg = new Message();
            msg.what = 99;
            msg.setData(bundle);
            accessibilityHandler.sendMessage(msg);
        }
    }

    /**
     * Runs announcements on the main looper through a posted message. It holds the fragment only
     * weakly, so a queued message does not keep a destroyed fragment in memory.
     */
    public static class AccessibilityHandler extends Handler {

        public final WeakReference<TransferFragment> activityRef;

        public AccessibilityHandler(TransferFragment activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The fragment may already be garbage collected; in that case the message is dropped.
            TransferFragment transferFragment = activityRef.get();
            if (transferFragment != null) {
                switch (msg.what) {
                    case 99:
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            String accessiblityString = bundle.getString("ACCESSIBILITY_STRING_KEY");
                            TransferFragment.dispatchAccessibilityAnnouncement(transferFragment, accessiblityString);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Announcements always go through fromRow, whichever row produced the text. Nothing happens
     * before views exist or when the text is empty.
     */
    public final void announceOnView(String text) {
        if (fromRow != null && !TextUtils.isEmpty(text)) {
            fromRow.announceForAccessibility(text);
        }
    }

    /**
     * Also clears transferInProgress as a side effect. Returns the payoff from whichever container
     * matches the Epoxy setting, or null when the container or its value is missing or empty.
     */
    public final String getPayOffAmount() {
        transferInProgress = false;
        if (Utils.isEpoxyEnabled()) {
            EpoxyTransferResponse epoxyTransferResponse = (EpoxyTransferResponse) AppSession.getInstance().getDataContainer(EpoxyTransferResponse.class.getName());
            if (epoxyTransferResponse != null && !TextUtils.isEmpty(epoxyTransferResponse.getToAcctPayOffAmount())) {
                return epoxyTransferResponse.getToAcctPayOffAmount();

            }

        } else {
            TransferDetailDataContainer transDetailDataContainer = (TransferDetailDataContainer) AppSession.getInstance().getDataContainer(TransferDetailDataContainer.class.getName());
            if (transDetailDataContainer != null && !TextUtils.isEmpty(transDetailDataContainer.getToAcctPayOffAmount())) {
                return transDetailDataContainer.getToAcctPayOffAmount();

            }
        }
        return null;

    }

    /**
     * Reads the live control text, not this.amount. Only fixed-amount options with a non-empty
     * amount get the overpayment message; all other cases get the generic insufficient-funds text.
     */
    public final String insufficientFundsMessage() {
        String amountInfo = TransferUtils.normalizeAmount(getAmountString());

        if (TransferUtils.isFixedAmountOption(overpaymentType) && !TextUtils.isEmpty(amountInfo)) {
            return Utils.getFormattedString(R.string.overpayment_insufficient_amount_message, amountInfo);
        }

        return Utils.getStringResource(R.string.dialog_insufficient_amount);
    }

    public final void showAccountsMustDifferError() {
        showInfoDialog(R.string.transfer_accounts_must_be_different, R.string.Dialog_Information_Title);
    }

    public final void showCrossTinNotAllowedError() {
        showInfoDialog(R.string.no_cross_tin_transfers, R.string.Dialog_Information_Title);
    }

    /**
     * Returns "" when the field is empty, so callers can call isEmpty without a null check.
     */
    public final String getMemoText() {
        String memoText = "";
        if (!TextUtils.isEmpty(memoEditText.getText())) {
            memoText = editableToString(memoEditText.getText());
        }
        return memoText;
    }

    public final String editableToString(Editable editable) {
        return editableToStringOrDefault(editable, "");
    }

    public final String editableToStringOrDefault(Editable e, String defaultValue) {
        return e == null ? defaultValue : e.toString();
    }

    public final String getAmountString() {
        return amountControl.getAmountString();
    }

    /**
     * Strips the currency symbol string, commas and surrounding spaces. For example, with a "$"
     * symbol, "$1,250.00" becomes "1250.00". A null amount gives "", which Double.parseDouble in
     * buildTransferRequestBody rejects with NumberFormatException.
     */
    public final String getCleanAmount() {
        return this.amount != null ? this.amount.replace(Utils.getCurrencyFormat(), "").replace(",", "").trim() : "";
    }

    /**
     * Expects a UserConfigurationDataContainer to be stored in the session; its flag decides
     * whether cross-TIN destinations are allowed.
     */
    public final boolean isCrossTinTransferEnabled2() {
        return ((UserConfigurationDataContainer) AppSession.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName())).isCrossTinTransferEnabled();
    }

    /**
     * First submission of a non-fixed transfer, using tag 12. Returns false and sends nothing when
     * there is no destination. The fee is cleared so a later response can fill it again.
     */
    public boolean submitExcessTransfer() {
        transferFee = null;
        if (toAccount != null) {
            submitTransferRequest(12);
            return true;
        }

        return false;
    }


    /**
     * Fixed-amount payment options submit with tag 11, and only when a destination is set.
     */
    public final void submitOverpaymentTransfer() {
        if (toAccount != null) {
            submitTransferRequest(11);
        }
    }

    /**
     * Tag 10 is used after the confirm dialog and for a payoff-matching amount. Nothing is sent
     * without a destination.
     */
    public final void submitRegularTransfer() {
        if (toAccount != null) {
            submitTransferRequest(10);
        }
    }

    public final void submitTransferRequest(int transferTagId) {
        // Ignored while a request is pending, which stops duplicate taps from sending two
        // transfers.
        if (!transferInProgress) {
            if (overpaymentType == null) {
                overpaymentType = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
            }
            if (Utils.isEpoxyEnabled()) {
                // In the Epoxy path the flag is set before dispatch.
                transferInProgress = true;
                TransferMoneyRequestBody transferMoneyRequestBody = buildTransferRequestBody(transferTagId, toAccount.getAcctIdentifier(), null);
                dispatchTransferRequest(transferMoneyRequestBody, transferTagId);
            } else {
                TransferUtils.getTransferType(transferTagId, overpaymentType);
                // In the other path the flag is set after submitTransferInfo, because that method
                // checks the flag itself and would send nothing if it were already true.
                submitTransferInfo(transferTagId);
                transferInProgress = true;

            }
        }
    }

    /**
     * Order: clear the fee, log the event, hide the keyboard, check transfer hours, validate, then
     * submit. A failed validation goes to showValidationError and sends nothing.
     */
    public final void submitTransfer() {
        transferFee = null;
        AnalyticsTracker.trackEvent(IfsAppEvent.MAKE_TRANSFER);
        //collapse the keyboard if expanded
        InputMethodManager imm = (InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(amountControl.getWindowToken(), 0);
        if(TransferUtils.isOutsideTransferHours()){
            String message = PermissionNames.replace(TransferUtils.getTransferHoursMessage(), "${HH:mm}", TransferUtils.cutoffTime);
            showInfoMessage(message,R.string.Dialog_Information_Title);
        }else {
            String transferAmount;
            // Fixed options validate the stored "0.01" because their amount row is hidden. Other
            // options validate the normalized control text.
            if (TransferUtils.isFixedAmountOption(overpaymentType)) {
                transferAmount = this.amount;
            } else {
                transferAmount = TransferUtils.normalizeAmount(getAmountString());
            }

            TransferUtils.ValidationResult result = TransferUtils.validateTransfer(fromAccount, toAccount, transferAmount, isSourceFundsVerificationEnabled());

            if (result == TransferUtils.ValidationResult.VALID) {
                this.amount = transferAmount;
                if (TransferUtils.isFixedAmountOption(overpaymentType)) {
                    submitOverpaymentTransfer();
                } else {
                    // For non-fixed options the raw control string replaces the normalized one
                    // before sending, which is why getCleanAmount strips formatting later.
                    this.amount = amountControl.getAmountString();
                    submitExcessTransfer();
                }
            } else {
                showValidationError(result);
            }

        }
    }

    /**
     * Called from the confirm dialog. The new id must be set before submitRegularTransfer because
     * sendTransferRequest reads requestId.
     */
    public final void regenerateRequestId() {
        requestId = UUID.randomUUID().toString();
        submitRegularTransfer();
    }

    /**
     * Builds the test transfer command with this fragment as listener, passes on the call sign
     * when present, and runs it through executeCommand.
     */
    public final void sendLoanTransferCommand(int commandType, int accountCheck, TransferMoneyRequestBody transferMoneyRequestBody) {
        PostTestTransferMoneyCommand command = new PostTestTransferMoneyCommand(
                requireContext(),
                "true",
                transferMoneyRequestBody,
                this);
        CallSignHelper callSignManager = CallSignHelper.INSTANCE;
        if(callSignManager.isEnabled() && !TextUtils.isEmpty(callSignManager.getCallSign())){
            callSignTracker.setCallSign(callSignManager.getCallSign());
        }
        executeCommand(command, accountCheck, commandType);
    }

    /**
     * Same as sendLoanTransferCommand but uses PostTransferMoneyCommand, which also carries
     * requestId.
     */
    public final void sendTransferRequest(int commandType, int accountCheck, TransferMoneyRequestBody body) {
        PostTransferMoneyCommand command = new PostTransferMoneyCommand(
                requireContext(),
                "true",
                requestId,
                body,
                this);
        CallSignHelper callSignManager = CallSignHelper.INSTANCE;
        if(callSignManager.isEnabled() && !TextUtils.isEmpty(callSignManager.getCallSign())) {
            callSignTracker.setCallSign(callSignManager.getCallSign());
        }
        executeCommand(command, accountCheck, commandType);
    }

    /**
     * Copies the balances, Reg E text, payoff amount, fee and status from the nested response into
     * the shared container type. A null model gives null.
     */
    public final EpoxyTransferResponse buildEpoxyResponse(TransferResponseModel transferMoneyResponseModel) {
        TransferResponseModel.TransferResponse transferResponse;
        if (transferMoneyResponseModel != null) {
            transferResponse = transferMoneyResponseModel.getTransferResponse();
            return new EpoxyTransferResponse.Builder(transferResponse.getFromAccountId(), transferResponse.getToAccountId()).fromAccountAvailableBalance(transferResponse.getFromAccountAvailableBalance())
                    .toAccountBalance(transferResponse.getToAccountBalance())
                    .fromAccountBalance(transferResponse.getFromAccountBalance())
                    .regE(transferResponse.getRegE())
                    .toAccountAvailableBalance(transferResponse.getToAccountAvailableBalance())
                    .toAcctPayOffAmount(transferResponse.getToAcctPayOffAmount())
                    .transferFee(transferResponse.getTransferFee())
                    .transferStatus(transferResponse.getTransferStatus())
                    .build();
        }
        return null;
    }

    /**
     * The request and response codes both come from the tag. Loan transfer types go to the test
     * command; all others go to the regular transfer command.
     */
    public final void dispatchTransferRequest(TransferMoneyRequestBody transferMoneyRequestBody, int transferTagId) {
        int accountCheck = TransferUtils.getRequestCode(transferTagId);
        int commandType = TransferUtils.getResponseCode(transferTagId);
        TransferUtils.TransferType transferType = TransferUtils.getTransferType(transferTagId, overpaymentType);

        if (TransferUtils.isLoanTransfer(transferType)) {
            transferType.name();
            sendLoanTransferCommand(accountCheck, commandType, transferMoneyRequestBody);

        } else {
            transferType.name();
            sendTransferRequest(accountCheck, commandType, transferMoneyRequestBody);

        }
    }

    /**
     * Needs both accounts to be set and owned by known TINs. The retail flag is set if either TIN
     * is retail.
     */
    public final TransferMoneyInfoObj buildTransferMoneyInfo(int transferTagId, boolean isUnknownToClient) {
        TransferMoneyInfoObj transferMoneyInfoObj;
        TINAccount fromAccountTin = findTinAccount(fromAccount);
        TINAccount toAccountTin = findTinAccount(toAccount);
        transferMoneyInfoObj = new TransferMoneyInfoObj(transferTagId);
        transferMoneyInfoObj.setAmount(getCleanAmount());
        transferMoneyInfoObj.setFromAccount(fromAccount.getAcctIdentifier());
        transferMoneyInfoObj.setToAccount(toAccount.getAcctIdentifier());
        transferMoneyInfoObj.setUserId(fromAccountTin.getProductUserGuid());
        transferMoneyInfoObj.setFromFICustomerId(fromAccountTin.getProductUserGuid());
        transferMoneyInfoObj.setToFICustomerId(toAccountTin.getProductUserGuid());
        transferMoneyInfoObj.setIsRetailTinSelected(fromAccountTin.isRetailTin() || toAccountTin.isRetailTin());
        transferMoneyInfoObj.setTransferType(TransferUtils.getTransferType(transferTagId, overpaymentType).name());

        // overpaymentType must be non-null here, because a switch on a null enum throws
        // NullPointerException; submitTransferRequest sets REGULAR first. The payment option is
        // set only for the listed options.
        switch (overpaymentType) {
            case EXCESS_TO_PRINCIPAL:
            case EXCESS_TO_INTEREST:
            case PRINCIPAL_ONLY:
            case INTEREST_ONLY:
            case ESCROW_ONLY:
            case FEES_ONLY:
            case REGULAR:
                transferMoneyInfoObj.setPaymentOptionType(TransferUtils.getPaymentOptionType(isUnknownToClient, overpaymentType));
                break;
            default:
                break;
        }

        // The memo is attached only when it is non-empty.
        if (!getMemoText().isEmpty()) {
            transferMoneyInfoObj.setTransferMemo(getMemoText());
        }

        return transferMoneyInfoObj;
    }

    /**
     * The amount is parsed from getCleanAmount, and the transfer type, payment option and category
     * all come from the same tag and option. dispatchTransferRequest's caller passes null for
     * accountNumber.
     */
    public final TransferMoneyRequestBody buildTransferRequestBody(int transferTagId, String toAccountNumber, String accountNumber) {
        TransferMoneyRequestBody transferMoneyRequestBody;
        TINAccount fromAccountTin = findTinAccount(fromAccount);
        TINAccount toAccountTin = findTinAccount(toAccount);
        transferMoneyRequestBody = new TransferMoneyRequestBody(Double.parseDouble(getCleanAmount()),
                fromAccount.getAcctIdentifier(),
                getMemoText(),
                TransferUtils.getRequestTransferType(TransferUtils.getTransferType(transferTagId, overpaymentType)),
                TransferUtils.toPaymentOptionCode(TransferUtils.getPaymentOption(overpaymentType)),
                TransferUtils.getRequestTransferCategory(TransferUtils.getTransferType(transferTagId, overpaymentType)),
                toAccountNumber,
                accountNumber,
                fromAccountTin.getProductUserGuid(),
                toAccountTin.getProductUserGuid());
        return transferMoneyRequestBody;
    }

    public final void submitTransferInfo(int transferTagId) {
        // isUnknownToClient is true only when the destination's payment rule is UNKNOWN_TO_CLIENT.
        if (!transferInProgress) {
            sendRequest(buildTransferMoneyInfo(transferTagId, toAccount.getPaymentRule() == Account.PaymentRule.UNKNOWN_TO_CLIENT));
        }

    }

    /**
     * Keeps the memo valid by undoing any edit that breaks a configured pattern. For example, with
     * a letters-only pattern, typing "7" after "Rent" gives "Rent7", which fails, and the text
     * goes back to "Rent".
     */
    public static class MemoTextWatcher implements TextWatcher {

        public final EditText editText;
        public CharSequence previousText;

        public MemoTextWatcher(EditText view) {
            editText = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Stores the text as it was before the change so afterTextChanged can restore it.
            previousText = s.toString();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The watcher is detached while it rewrites the text, since setText and append would
            // otherwise call it again.
            editText.removeTextChangedListener(this);

            if (!matchesMemoValidators(editable)) {
                // Clearing the field is always allowed, even when an empty string fails a pattern.
                if (!TextUtils.isEmpty(editable.toString())) {
                    // Clearing and then appending leaves the cursor at the end of the restored
                    // text.
                    editText.setText("");
                    editText.append(previousText);
                }
            }
            editText.addTextChangedListener(this);
        }

        /**
         * Each non-empty pattern must match the whole text, because matches is used rather than
         * find. Empty patterns are skipped, and with no validators every text passes. Patterns are
         * compiled again on each call.
         */
        public final boolean matchesMemoValidators(CharSequence s) {
            TransferConfiguration config = ConfigProvider.get(TransferConfiguration.class);
            List<TransferConfiguration.ValidatorConfiguration> validatorConfigurations = config.getTransferMemoConfiguration().getValidators();

            for (TransferConfiguration.ValidatorConfiguration validatorConfiguration : validatorConfigurations) {
                String validator = validatorConfiguration.getValidatorPattern();
                if (TextUtils.isEmpty(validator)) {
                    continue;
                }

                if (!Pattern.compile(validator).matcher(s).matches()) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Static bridge used by AccessibilityHandler, which holds only a weak reference, to reach
     * announceOnView.
     */
    public static void dispatchAccessibilityAnnouncement(TransferFragment fragment, String message) {
        fragment.announceOnView(message);
    }

    /**
     * Static method that createDismissListener references to dismiss the dialog.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
