/*
 * Runs a funds-transfer screen. The user picks a source account, a destination account or intra-FI
 * recipient, an amount, an optional loan overpayment type and a memo, each from bottom-sheet lists
 * built from the account container stored in AppSession. bindSelectedRow writes each choice into
 * fromAccount, toAccount or toRecipient and into row-index flags, and onSaveInstanceState persists
 * those flags. Submitting validates the input and then sends either a command (when
 * Utils.isEpoxyEnabled()) or an info object. Results return through listener callbacks or through
 * onPendingRefresh and handleErrorMessage, which switch on AppSession's current account index. A
 * confirmation dialog resubmits with a fresh requestId2, and the finished request opens
 * TransferDetailActivity; TransferHandler and RecipientLoadManager carry the main-thread messages
 * and the recipient load state.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AddIntraFIRecipientActivity;
import com.banking.bankinglibrary.activities.SRTEditSubscriptionActivity;
import com.banking.bankinglibrary.activities.StepUpAuthenticationActivity;
import com.banking.bankinglibrary.activities.TransferDetailActivity;
import com.banking.bankinglibrary.adapters.TransferAccountsAdapter;
import com.banking.bankinglibrary.adapters.transfer.RowTrackingStruct;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.branding.BrandingTheme;
import com.banking.bankinglibrary.branding.MUIBrandingManager;
import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.components.AccountListDialog;
import com.banking.bankinglibrary.components.DragSortHelper;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EpoxyTransferResponse;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransfersAccountsContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientResponse;
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientsResponse;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientBaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.model.request.beans.IntraFITransferMoneyInfoObj;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;
import com.banking.bankinglibrary.tab.components.MyEditText;
import com.banking.bankinglibrary.utils.AccessibilityHelper;
import com.banking.bankinglibrary.utils.AccountViewUtils;
import com.banking.bankinglibrary.utils.AccountsLauncher;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.AlertDialogUtils;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.ConfigFreshness;
import com.banking.bankinglibrary.utils.EncodingUtils;
import com.banking.bankinglibrary.utils.FdicHelper;
import com.banking.bankinglibrary.utils.FdicPages;
import com.banking.bankinglibrary.utils.FdicUI;
import com.banking.bankinglibrary.utils.FeatureFlags;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.AccountsCommand;
import com.banking.core.commands.DeleteRecipientCommand;
import com.banking.core.commands.GetAccountsCommand;
import com.banking.core.commands.LoadRecipientsCommand;
import com.banking.core.commands.PostTestTransferMoneyCommand;
import com.banking.core.commands.PostTransferMoneyCommand;
import com.banking.core.commands.RecipientLookupCommand;
import com.banking.core.commands.TransferAccountsCommand;
import com.banking.core.models.request.TransferMoneyRequestBody;
import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.DeleteSingleRecipientResponseModel;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.RecipientModel;
import com.banking.core.models.response.RecipientsResponseModel;
import com.banking.core.models.response.TransferResponseModel;

import tracking.AnalyticsTracker;
import callsign.CallSignTracker;
import config.ConfigManager;
import config.ConfigProvider;
import events.RecipientEvent;
import app.session2.AppSession;
import app.transfer.chooser.TransferItem;
import user.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class TransferAmountFragment extends HiltInjectableSecondaryFragment implements TransferAccountsAdapter.TransferAccountsListener,
                                                                                      DragSortHelper.Listener, RecipientLookupCommand.Listener,
        DeleteRecipientCommand.Listener, PostTransferMoneyCommand.TransferMoneyCommandListener,
        PostTestTransferMoneyCommand.TransferMoneyCommandListener, AccountsCommand.Listener {

    private static final String SELECTED_TO_ACCOUNT_TYPE = "SELECTED_TO_ACCOUNT_TYPE";

    /**
     * Bundle key for RecipientLoadManager.loadState. The same String constant is also the monitor
     * that every synchronized block in RecipientLoadManager locks on, so the load-state reads and
     * writes share one lock.
     */
    private static final String LOAD_MANAGER_STATE_KEY = "LOAD_MANAGER_STATE_KEY";
    /**
     * Keys for the data bundle of handler message 6. sendNewRecipient writes them and
     * TransferHandler reads them back before calling selectRecipient.
     */
    private static final String NEW_RECIPIENT_TYPE_KEY = "NEW_RECIPIENT_TYPE_KEY";
    private static final String NEW_RECIPIENT_ID_KEY = "NEW_RECIPIENT_ID_KEY";
    /**
     * onSaveInstanceState writes this key only while the bottom sheet is showing, so after
     * recreation initViews reopens only a sheet that was actually visible.
     */
    private static final String BOTTOM_SHEET_TYPE_KEY = "BOTTOM_SHEET_TYPE_KEY";
    /**
     * Holds the swipe-marked recipient row across recreation; initViews reads it back into
     * pendingRemoveRow before the recipient sheet is rebuilt.
     */
    private static final String BOTTOM_SHEET_REMOVE_ROW = "BOTTOM_SHEET_REMOVE_ROW";
    private static final String VERIFY_SOURCE_FUND_BOOL = "VERIFY_SOURCE_FUND_BOOL";
    private static final String DELETE_TARGET_KEY = "DELETE_TARGET_KEY";
    private static final String TRANSFER_BUTTON_ENABLED_KEY = "TRANSFER_BUTTON_ENABLED_KEY";
    private static final String TRANSFER_IN_PROGRESS_KEY = "TRANSFER_IN_PROGRESS_KEY";

    /**
     * Sheet side value 100 is used for the source side: the from-account sheet, the from branch of
     * bindSelectedRow and getFromAccountRows all use it.
     */
    private static final int TO_ACCOUNT_SELECTED = 100;

    /**
     * Sheet side value 101 is used for the destination side, whose rows hold both accounts (type
     * 0) and intra-FI recipients (type 1).
     */
    private static final int RECIPIENT_SELECTED = 101;

    /**
     * Sheet side value 102 marks the loan overpayment option sheet built by
     * createOverpaymentSheetView.
     */
    private static final int OVERPAYMENT_SELECTED = 102;
    private static final String TRANSFER_AMOUNT = "TRANSFER_AMOUNT";
    private static final String AMOUNT_ENTERED = "AMOUNT_ENTERED";
    private static final String TO_ITEM_SELECTED = "TO_ITEM_SELECTED";

    private static final String FROM_ITEM_SELECTED = "FROM_ITEM_SELECTED";
    private static final String TRANSFER_FEE = "TRANSFER_FEE";
    private static final String TO_ITEM_SELECTED_BOOL = "TO_ITEM_SELECTED_BOOL";
    private static final String FROM_ITEM_SELECTED_BOOL = "FROM_ITEM_SELECTED_BOOL";
    private static final String IS_HELOC_SELCTED_BOOL = "IS_HELOC_SELCTED_BOOL";
    private static final String ENTERED_AMOUNT = "ENTERED_AMOUNT";
    private static final String TRANSFER_OVERPAYMENT_TYPE = "TRANSFER_OVERPAYMENT_TYPE";
    private static final String SHOW_OVERPAYMENT_ROW = "SHOW_OVERPAYMENT_ROW";
    /**
     * Set just before the subscription edit screen is launched from the cutoff dialog; onResume
     * clears it when it runs its own cutoff check.
     */
    public static boolean subscriptionEditLaunched;

    public LinearLayout toRow;
    public LinearLayout toLayout;

    public ViewGroup amountRow;
    public LinearLayout transferTypeRow;
    public View transferTypeTopBorder;
    public LinearLayout contextMsgRow;
    public LinearLayout memoRow;
    public MyEditText memoText;
    public ImageView contextMsgIcon;
    public AccountDetailsDataContainer accountDetails;

    public AccountListDialog bottomSheetDialog;
    public TransferAccountsAdapter accountListAdapter;

    /**
     * Tracks the recipient list load state; restoreState creates a new instance, and the recipient
     * rows, swipe deletes and load callbacks all go through it.
     */
    public RecipientLoadManager recipientLoader;
    /**
     * Created in restoreState and set to null in onDestroy; every sender checks it for null, so
     * messages are no longer posted after destruction.
     */
    public TransferHandler handler4;
    /**
     * The rows the open bottom sheet shows. It is set in createAccountListView, cleared by
     * resetSelectionState, and searched when a swiped row is restored or removed.
     */
    public List<TransferItem> currentRows;
    /**
     * 0 when no sheet is open, otherwise one of 100, 101 or 102; several recipient operations act
     * only while it equals 101.
     */
    public int sheetType;
    /**
     * The recipient row swiped for removal, kept while the confirmation or blocked-delete dialog
     * is pending; it is cleared by clearPendingRemove or by onCollapseFinished.
     */
    public RowTrackingStruct deleteTarget;
    public RowTrackingStruct pendingRemoveRow;
    /**
     * Set by RecipientLoadManager.removeRecipient from the cached list; deleteRecipient uses it to
     * build the command parameters when Utils.isEpoxyEnabled() is true.
     */
    public IntraFIRecipientBaseDataContainer pendingDeleteRecipient;
    public TransferConfiguration.TransferMemoConfiguration memoConfiguration;
    /**
     * A fresh UUID is generated for each confirmed submission in regenerateRequestId and passed to
     * PostTransferMoneyCommand.
     */
    public String requestId2;
    @javax.inject.Inject
    public CallSignTracker callSignTracker;
    public LinearLayout transferContainer;
    public TransferAccountsCommand accountInfoCommand;
    public BrandingTheme brandingTheme;
    public boolean modernUi;
    /**
     * When true, the source-account filter and validateAmountLimits compare the amount against the
     * account balance instead of the configured maximum.
     */
    public boolean verifySourceFunds;
    public String selectedToAccountType;
    /**
     * The formatted payoff amount from loadPayOffAmount, used only in the insufficient-funds
     * message for pay-to-zero transfers.
     */
    public String overpaymentAmount;
    public MoneyControl amountControl;
    public TextView helocWarning;
    public Button transferButton;
    /**
     * Mirrors the button's enabled state so it survives recreation; configureTransferButton
     * applies it again after accounts load.
     */
    public boolean transferButtonEnabled;
    /**
     * Guards against double submission: the submit methods do nothing while it is true, and the
     * response, error and step-up paths clear it.
     */
    public boolean transferInProgress;
    public LinearLayout fromRow;
    public LinearLayout fromLayout;
    /**
     * Selected flags and indices refer to positions in the row lists built by getFromAccountRows
     * and getToRecipientRows; refreshAccountsView rebinds from these positions after recreation.
     */
    public boolean toItemSelected = false;
    public boolean fromItemSelected = false;
    public boolean amountEntered = false;
    public boolean helocSelected = false;
    public double enteredAmount = 0.0;
    public int toItemIndex = -1;
    public int fromItemIndex = -1;
    /**
     * Only one of toAccount and toRecipient is non-null after a destination is chosen, because
     * bindSelectedRow clears the other one.
     */
    public Account fromAccount = null;
    public Account toAccount = null;
    public IntraFIRecipientBaseDataContainer toRecipient = null;

    /**
     * Amount string as entered or derived, for example "0.00" when nothing is entered, "0.01" for
     * pay to zero, or the payoff amount after loadPayOffAmount.
     */
    public String transferAmount = null;
    public String transferFee = null;
    /**
     * REGULAR unless the user picks another option; choosing a new destination row resets it to
     * REGULAR.
     */
    public TransferUtils.LoanOverpaymentDisplayOption overpaymentOption = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
    public boolean overpaymentRowShown = false;
    public boolean recipientSelected = false;
    /**
     * Set when the step-up screen is started, so onResume can dismiss the progress dialog once
     * control returns.
     */
    public boolean stepUpStarted = false;
    /**
     * Starts true so that the first onPendingRefresh can show the cutoff dialog; every path that
     * shows or skips that check sets it to false.
     */
    public boolean pendingCallSignCheck = true;
    /**
     * Lets onPendingRefresh skip the recipient dialog for a single scheduled-transfer response
     * requested after returning from subscription edit.
     */
    public boolean skipScheduledCheck = false;

    /**
     * Result launcher for the subscription edit screen.
     */
    public final ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Sets bottomSheetDialog back to null on dismiss, so showBottomSheet creates a new dialog
     * instead of reusing a closed one.
     */
    public final DialogInterface.OnDismissListener dismissListener;

    /**
     * registerForActivityResult has to be called before the fragment is created, so the launcher
     * is registered in the constructor; its results are sent to onActivityResultReceived.
     */
    public TransferAmountFragment() {
        TransferAmountFragment fragment = this;
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> fragment.onActivityResultReceived(result));
        dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomSheetDialog = null;
            }
        };
    }

    /**
     * Returns the unsorted list when transfer accounts are in use and the sorted list otherwise,
     * or null when no container is stored.
     */
    public final List<Account> getAccountList(AccountDetailsDataContainer details) {
        if (details != null) {
            return AccountsLauncher.useTransferAccounts() ? details.getList() : details.getSortedList();
        }
        return null;
    }

    /**
     * Hides both destination layouts and resets every destination field; TransferHandler calls it
     * for message 3, when the deleted recipient was the selected destination.
     */
    public final void clearToSelection() {
        findView(R.id.tr_to_layout).setVisibility(View.GONE);
        findView(R.id.tr_to_recipient_layout).setVisibility(View.GONE);
        toRecipient = null;
        toAccount = null;
        toItemSelected = false;
        toItemIndex = -1;
    }

    /**
     * Messages 1 and 2 both make TransferHandler rebuild the recipient rows, showing the loaded
     * recipients or the error row.
     */
    public final void sendAccountsReady() {
        handler4.sendEmptyMessage(1);
    }

    public final void sendAccountsError() {
        handler4.sendEmptyMessage(2);
    }

    /**
     * Posts message 6 so that the new recipient is selected on the main thread; nothing is sent
     * once handler4 is null or when the id is empty.
     */
    public final void sendNewRecipient(int type, String id) {
        if (handler4 != null && !TextUtils.isEmpty(id)) {
            Message msg = new Message();
            msg.what = 6;
            Bundle b = new Bundle();
            b.putInt(NEW_RECIPIENT_TYPE_KEY, type);
            b.putString(NEW_RECIPIENT_ID_KEY, id);
            msg.setData(b);
            handler4.sendMessage(msg);
        }
    }

    /**
     * Rebuilds the destination rows and takes the first row whose type and id both match, then
     * selects it through onRowClicked as if it had been tapped. Nothing happens when intra-FI
     * transfers are off or no row matches.
     */
    public final void selectRecipient(int type, String id) {
        if (IntraFIRecipientsUtils.INSTANCE.isIntraFITransferEnabled()) {
            TransferItem newRow = null;
            for (Iterator<TransferItem> iterator = getToRecipientRows().iterator(); iterator.hasNext(); ) {
                TransferItem item = iterator.next();
                if (item.getType() == type && item.getId().equals(id)) {
                    newRow = item;
                    break;
                }
            }
            if (newRow != null) {
                onRowClicked(RECIPIENT_SELECTED, newRow);
            }
        }
    }

    public final void refreshRecipients() {
        // Rebuilds the adapter only while the recipient sheet is open; getToRecipientRows adds
        // recipient, loading or error rows according to the loader state at that moment.
        if (RECIPIENT_SELECTED == sheetType) {
            if (accountListAdapter != null && currentRows != null) {
                accountListAdapter.clearItems();
                accountListAdapter.setItems(getToRecipientRows());
            }
        }
    }

    public final void markRecipientSelected(List<TransferItem> rows, RowTrackingStruct selectTarget) {
        // Marks only the first row that matches on both type and id, so a restored swipe mark
        // reappears on that one recipient.
        if (selectTarget != null) {
            boolean foundRecipient = false;
            for (Iterator<TransferItem> iterator = rows.iterator(); !foundRecipient && iterator.hasNext(); ) {
                TransferItem test = iterator.next();
                if (test.getType() == selectTarget.getType() && test.getId().equals(selectTarget.getId())) {
                    foundRecipient = true;
                    test.setMarked(true);
                }
            }
        }
    }

    public final void restoreSelectionFromArguments() {
        // A non-empty account id under the "pay button to Transfer" argument preselects the
        // matching destination row and fills in the amount from that account's minimum or next
        // payment.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String accId = bundle.getString("pay button to Transfer", "");
            if (!TextUtils.isEmpty(accId)) {
                TransferItem selectedRow = findRecipientById(accId);
                if (selectedRow != null) {
                    selectToAccountRow(RECIPIENT_SELECTED, selectedRow);
                    applyPayoffAmount((Account) selectedRow.getTarget());
                }
            }
        }
    }

    /**
     * Specifically check the provided ID against the recipient rows to
     * see if a match exists.
     *
     * @param idToFind the recipient ID to compare against
     * @return the transfer item if it exists, null otherwise
     */
    public final TransferItem findRecipientById(String idToFind) {
        // Matches on id alone, ignoring the row type, and returns the first hit; rows with a null
        // id are skipped.
        List<TransferItem> rows = getToRecipientRows();
        for (int j = 0; j < rows.size(); j++) {
            TransferItem row = rows.get(j);
            if (row.getId() != null && row.getId().equals(idToFind)) {
                return row;
            }
        }
        return null;
    }

    public final void loadAccountInfo() {
        // Runs the command built in onStart under request index 1115; onAccountsLoaded uses that
        // index to store transfer accounts and refresh the view.
        executeCommand(accountInfoCommand, R.string.Loading_Ret_AccInfo_Message, 1115);
    }

    public final TransferAccountsCommand createAccountInfoCommand() {
        return new TransferAccountsCommand(requireContext(), "true", true, false, true, this);
    }

    @Override
    public void onPendingRefresh() {
        // Dispatches on the request index AppSession recorded for the last request, so each case
        // handles the completion of one kind of request.
        switch (AppSession.getInstance().getAccountIndex()) {
            case 1002: {
                // Index 1002 clears the updateAcc preference and opens the detail screen, which
                // also finishes this fragment.
                SharedPrefs.putBoolean("updateAcc", false);
                openTransferDetail();
                break;
            }
            case 1005:
            case 1064: {
                // Indexes 1005 and 1064 clear the in-progress guard, mark accounts for update,
                // drop the cached containers and reload accounts in the current mode.
                transferInProgress = false;
                SharedPrefs.putBoolean("updateAcc", true);
                Utils.invalidateCachedContainers();
                loadAccountsByMode();
                break;
            }
            case 1045: {
                // Index 1045 reads the payoff amount from the stored transfer response;
                // onPayoffResult validates it and shows the confirmation.
                onPayoffResult(loadPayOffAmount());
                break;
            }
            case 1061: {
                recipientLoader.onRecipientsLoaded();
                break;
            }
            case 1062: {
                recipientLoader.addNewRecipient();
                break;
            }
            case 1065:
            case 1066: {
                // Indexes 1065 and 1066 read the fee first, because the confirmation dialog built
                // for id 104 shows transferFee.
                transferInProgress = false;
                loadTransferFee();
                showConfirmationDialog();
                break;
            }
            case 1067: {
                // Eliminate a single requesting of scheduled transfers
                if (skipScheduledCheck) {
                    skipScheduledCheck = false;
                    break;
                }
                // Without a deleteTarget, canDelete ends false, so the blocked-delete dialog is
                // shown.
                boolean canDelete = true;
                if (deleteTarget != null) {
                    // Determine if a scheduled transfer still uses this recipient so we can show the correct dialog.
                    Subscriptions subs = TransferUtils.getSubscriptions();
                    if (subs != null && subs.getUnexpiredSubscriptionCountForRecipientTransfer(
                            TransferUtils.TransferType.LUCKY_TRANSFER.name(), deleteTarget.getId()) != 0) {
                        canDelete = false;
                    }
                } else {
                    canDelete = false;
                }

                // Show the appropriate dialog.
                showRecipientDialog(canDelete);
                break;
            }
            default: {
                break;
            }
        }
        // The cutoff dialog can appear here only while pendingCallSignCheck is still true; it is
        // set to false after any refresh, so this check runs once.
        if (pendingCallSignCheck && TransferUtils.isPastCutoff()) {
            showCutoffDialog();
        }
        pendingCallSignCheck = false;
    }

    public final void loadAccountsByMode() {
        if (AccountsLauncher.useTransferAccounts()) {
            requestAccountsFromServer();
        } else {
            requestAccountDetails();
        }
    }

    public final void requestAccountsFromServer() {
        // Request index 1002 makes onAccountsLoaded put the response into the account details
        // container instead of the transfer accounts container.
        executeCommand(new GetAccountsCommand(requireContext(), "true", true, false, true, this),
                R.string.Loading_Ret_AccInfo_Message, 1002);
    }

    public final void showRecipientDialog(boolean canDelete) {
        // Dialog id 99 asks to confirm the removal and id 98 explains that the recipient cannot be
        // removed; both are built in onCreateDialog.
        if (canDelete) {
            showDialog(99);
        } else {
            showDialog(98);
        }
    }

    public final void requestAccountDetails() {

        // Non-command path for account loading, tagged with the same request type 1002 that
        // onPendingRefresh and handleErrorMessage act on.
        AccountDetailsInfoObj infoObj = new AccountDetailsInfoObj();
        infoObj.setFIID(Utils.getStringResource(R.string.fiid));
        infoObj.setFICustomerId(AppSession.getInstance().getProductUserGuid());
        infoObj.setRequestType(1002);
        handleInfoObjLoading(infoObj);
    }

    @Override
    public void onAccountsLoaded(AccountsResponseModel accountsResponseModel) {
        // Only a 1115 response refreshes the view here; a 1002 response is stored only. Both cases
        // then continue to handleBackNavigation.
        if (accountsResponseModel != null) {
            int requestIndex = AppSession.getInstance().getAccountIndex();
            if (requestIndex == 1002) {
                Utils.populateAccountDetails(accountsResponseModel);
            } else if (requestIndex == 1115) {
                Utils.populateTransfersAccounts(accountsResponseModel);
                refreshAccountsView();
            }
        }
        handleBackNavigation();
    }

    @Override
    public void onAccountsError(ErrorResponse response) {
        // The view is refreshed even on error, so with no stored container the empty-account
        // layout is shown.
        dispatchSystemError(response, " Epoxy error while retrieving Accounts for transfers.");
        refreshAccountsView();
    }

    /**
     * Sets overpayment row visible.
     *
     * @param visible the visible
     */
    public void setOverpaymentRowVisible(boolean visible) {
        // overpaymentRowShown is saved in onSaveInstanceState, and initViews applies it again on
        // recreation.
        if (visible) {
            transferTypeRow.setVisibility(View.VISIBLE);
            updateTransferTypeText();
            overpaymentRowShown = true;
        } else {
            transferTypeRow.setVisibility(View.GONE);
            overpaymentRowShown = false;
        }
    }

    /**
     * Sets transfer button enabled.
     *
     * @param enabled the enabled
     */
    public void setTransferButtonEnabled(boolean enabled) {
        // The style is applied again after each change because applyTransferButtonStyle sets a
        // tint list that follows the enabled state.
        transferButton.setEnabled(enabled);
        transferButtonEnabled = enabled;
        applyTransferButtonStyle();
    }

    /**
     * Disable transfer button.
     */
    public void disableTransferButton() {
        // The button is hidden rather than disabled; refreshAccountsView uses this when there are
        // no accounts.
        transferButton.setVisibility(View.INVISIBLE);
        transferButtonEnabled = false;
    }


    /**
     * Submit transfer if valid boolean.
     *
     * @return the boolean
     */
    public boolean submitTransferIfValid() {
        // Clears any earlier fee so that the confirmation shows only the fee loaded for this
        // request. Code 12 is used for an account destination and 14 for a recipient; with no
        // destination nothing is sent and false is returned.
        transferFee = null;
        boolean validSelection = true;
        if (null != toAccount) {
            submitTransferRequest(12);
        } else if (null != toRecipient) {
            submitRecipientTransfer(14);
        } else {
            validSelection = false;
        }
        return validSelection;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews(Bundle savedInstanceState) {
        // Finds the views, attaches the listeners and restores the view-level state. sheetType and
        // amountEntered must already be set by restoreState before this runs.
        transferContainer = (LinearLayout) findView(R.id.transfer_container);
        contextMsgRow = (LinearLayout) rootView.findViewById(R.id.tr_context_msg_row);
        contextMsgIcon = (ImageView) rootView.findViewById(R.id.context_msg_icon);

        if (savedInstanceState != null) {
            // These three values are restored here rather than in restoreState; on first creation
            // the field defaults stay.
            overpaymentOption = (TransferUtils.LoanOverpaymentDisplayOption)savedInstanceState.getSerializable(TRANSFER_OVERPAYMENT_TYPE);
            selectedToAccountType = savedInstanceState.getString(SELECTED_TO_ACCOUNT_TYPE);
            overpaymentRowShown = savedInstanceState.getBoolean(SHOW_OVERPAYMENT_ROW);

        }

        transferButton = (Button) findView(R.id.Btn_TransferAmt);
        transferButton.setFilterTouchesWhenObscured(false);

        fromLayout = (LinearLayout) findView(R.id.tr_from_layout);
        fromRow = (LinearLayout) findView(R.id.tr_from_row);

        toLayout = (LinearLayout) findView(R.id.tr_to_layout);
        toRow = (LinearLayout) findView(R.id.tr_to_row);

        // The amount row is a LinearLayout in the modern layout and a ConstraintLayout in the
        // classic one, which is why the field is typed as ViewGroup.
        amountRow = modernUi ?
                (LinearLayout) findView(R.id.tr_amount_row) : (ConstraintLayout) findView(R.id.tr_amount_row);
        transferTypeRow = (LinearLayout) findView(R.id.tr_transfer_type);
        transferTypeTopBorder = findView(R.id.transfer_type_row_top_border);
        amountControl = (MoneyControl) findView(R.id.tfrAmntEditTxt);
        helocWarning  = (TextView) findView(R.id.heloc_warning_textview_id);
        // The same listener handles click and touch on both the layout and the row: onTouch turns
        // ACTION_UP into performClick, so taps and accessibility clicks both reach onClick.
        FromAccountClickListener fromAccountClickListener = new FromAccountClickListener();
        fromLayout.setOnClickListener(fromAccountClickListener);
        fromLayout.setOnTouchListener(fromAccountClickListener);
        fromRow.setOnClickListener(fromAccountClickListener);
        fromRow.setOnTouchListener(fromAccountClickListener);

        ToAccountClickListener toAccountClickListener = new ToAccountClickListener();
        toLayout.setOnClickListener(toAccountClickListener);
        toLayout.setOnTouchListener(toAccountClickListener);
        toRow.setOnClickListener(toAccountClickListener);
        toRow.setOnTouchListener(toAccountClickListener);

        AmountInputListener amountInputListener = new AmountInputListener();
        amountRow.setOnClickListener(amountInputListener);
        amountRow.setOnTouchListener(amountInputListener);
        amountControl.addTextChangedListener(amountInputListener);
        // With a screen reader on, the amount row gets its spoken description at once;
        // afterTextChanged keeps it current as the amount changes.
        if (AccessibilityHelper.isScreenReaderOn(requireContext())) {
            amountControl.addTextChangedListener(amountInputListener);
            amountRow.setContentDescription(
                    buildAmountDescription());
        }

        transferTypeRow.setOnClickListener(createOverpaymentRowClickListener());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        // The amount control accepts 0 up to the configured maximum; validateAmountLimits checks
        // the same resource value when verifySourceFunds is off.
        amountControl.setMinMaxFilter("0",
                Utils.getStringResource(R.string.tranfer_max_amount));

        MemoClickListener memoClickListener = new MemoClickListener();
        memoRow = (LinearLayout) rootView.findViewById(R.id.tr_memo_row);
        memoRow.setOnClickListener(memoClickListener);
        memoRow.setOnTouchListener(memoClickListener);
        memoText = (MyEditText) rootView.findViewById(R.id.tr_memo_text);

        // The watcher receives a description view only when a screen reader is on, and then keeps
        // the memo row's description in step with the text.
        View desc = AccessibilityHelper.isScreenReaderOn(requireContext()) ? memoRow : null;
        memoText.addTextChangedListener(new MemoValidationWatcher(memoText, desc));
        
        // Without an entered amount the field is reset to "0.00", so only a restored non-zero
        // amount is pushed back into the control; for example a restored "25.00" with
        // amountEntered true shows 25.00.
        if (amountEntered) {
            amountControl.setVisibility(View.VISIBLE);
        } else {
            transferAmount = "0.00";
        }
        if (!transferAmount.equalsIgnoreCase("0.00")) {
            amountControl.setAmount(transferAmount);
        }

        setOverpaymentRowVisible(overpaymentRowShown);

        // Reopens the sheet that was showing when state was saved. The recipient case first
        // restores pendingRemoveRow so that the rebuilt rows can show the swipe mark again.
        switch (sheetType) {
            case TO_ACCOUNT_SELECTED: {
                showBottomSheet(createAccountListView(TO_ACCOUNT_SELECTED));
                break;
            }
            case RECIPIENT_SELECTED: {
                if (savedInstanceState != null) {
                    pendingRemoveRow = (RowTrackingStruct) savedInstanceState.getParcelable(BOTTOM_SHEET_REMOVE_ROW);
                }
                reloadRecipientSheet();
                break;
            }
            case OVERPAYMENT_SELECTED: {
                showBottomSheet(createOverpaymentSheetView());
                break;
            }
            default: {
                break;
            }
        }

        // The memo row is made visible only when the memo configuration enables it;
        // getTransferMemo also returns "" when it is disabled.
        memoConfiguration = TransferUtils.getMemoConfiguration();

        if (memoConfiguration.isTransferMemoEnabled()) {
            memoRow.setVisibility(View.VISIBLE);
        }
        if (modernUi) {
            applyModernTextColors();
        }
    }

    /**
     * Restore state.
     *
     * @param savedInstanceState the saved instance state
     */
    public void restoreState(Bundle savedInstanceState) {
        // Resets the per-instance objects: a new handler4 with a weak reference back to this
        // fragment, a new load manager, and no pending delete or submission. fromAccount and
        // toAccount are not restored here; refreshAccountsView rebinds them from the saved
        // indices.
        sheetType = 0;
        handler4 = new TransferHandler();
        handler4.setFragment(new WeakReference<TransferAmountFragment>(this));
        recipientLoader = new RecipientLoadManager();
        deleteTarget = null;
        pendingRemoveRow = null;
        transferInProgress = false;

        if (savedInstanceState == null) {
            toItemIndex = -1;
            fromItemIndex = -1;
            toItemSelected = false;
            fromItemSelected = false;
            transferAmount = "0.00";
            transferFee = null;
            sheetType = 0;
            transferButtonEnabled = true;
            // The verify-source-funds setting is read fresh only on first creation; later it comes
            // from the saved bundle.
            loadVerifySourceFundsSetting();
        } else {
            toItemIndex = savedInstanceState.getInt(TO_ITEM_SELECTED);
            fromItemIndex = savedInstanceState.getInt(FROM_ITEM_SELECTED);
            verifySourceFunds = savedInstanceState.getBoolean(VERIFY_SOURCE_FUND_BOOL);
            toItemSelected = savedInstanceState.getBoolean(TO_ITEM_SELECTED_BOOL);
            fromItemSelected = savedInstanceState.getBoolean(FROM_ITEM_SELECTED_BOOL);
            amountEntered = savedInstanceState.getBoolean(AMOUNT_ENTERED);
            transferAmount = savedInstanceState.getString(TRANSFER_AMOUNT);
            transferFee = savedInstanceState.getString(TRANSFER_FEE);
            sheetType = savedInstanceState.getInt(BOTTOM_SHEET_TYPE_KEY);
            transferButtonEnabled = savedInstanceState.getBoolean(TRANSFER_BUTTON_ENABLED_KEY);
            helocSelected = savedInstanceState.getBoolean(IS_HELOC_SELCTED_BOOL);
            enteredAmount = savedInstanceState.getDouble(ENTERED_AMOUNT);
        }
    }

    /**
     * Sets helocSelected.
     *
     * @param helocSelected the helocSelected
     */
    public void setHelocSelected(boolean helocSelected) {
        // Both setters refresh the spoken amount description and the visibility of the HELOC
        // warning.
        this.helocSelected = helocSelected;
        refreshAmountDescription();
    }

    /**
     * Sets entered amount.
     *
     * @param amountEntered the amount entered
     */
    public void setEnteredAmount(double amountEntered) {
        enteredAmount = amountEntered;
        refreshAmountDescription();
    }

    /**
     * Configure transfer button.
     */
    public void configureTransferButton() {
        // refreshAccountsView calls this each time accounts refresh, which attaches a new click
        // listener and reapplies the saved enabled state.
        transferButton.setEnabled(transferButtonEnabled);
        transferButton.setOnClickListener(createTransferClickListener());
        if (modernUi) {
            applyTransferButtonStyle();
        }
    }

    /**
     * Load verify source funds setting.
     */
    public void loadVerifySourceFundsSetting() {
        // The setting is read only when an AppSettingsDataContainer exists. Boolean.valueOf gives
        // true only for "true" in any case, so any other value, or no value, leaves
        // verifySourceFunds false.
        String flag = AppSettingsDataContainer.getInstance() != null ? ConfigFreshness.getSetting(R.bool.default_verify_source_funds, "transferVerifySourceFunds") : null;
        verifySourceFunds = false;

        if (flag != null) {
            Boolean isVerifySourceFunds = Boolean.valueOf(flag);

            if (isVerifySourceFunds) {
                verifySourceFunds = true;
            }
        }
    }

    /**
     * Reset selection state.
     */
    public void resetSelectionState() {
        // Setting sheetType to 0 keeps a later save from reopening a sheet and turns the
        // recipient-only operations into no-ops. Dismissing the dialog also fires dismissListener,
        // which sets bottomSheetDialog to null.
        sheetType = 0;
        currentRows = null;
        accountListAdapter = null;
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }

        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void refreshAccountsView() {
        // Reads the stored container, applies the argument preselection again, and then shows
        // either the empty state or the restored selections.
        accountDetails = getStoredAccountDetails();
        restoreSelectionFromArguments();
        configureTransferButton();

        List<Account> accountList = getAccountList(accountDetails);

        // With no accounts, amount entry is switched off in every way it can start (click, editor
        // action, enabled state, key listener) and the button is hidden.
        if (accountList == null || accountList.isEmpty()) {
            showNoAccountsIfEmpty();
            // Disable the amount row.
            amountControl.setClickable(false);
            amountControl.setOnEditorActionListener(null);
            amountControl.setEnabled(false);
            amountControl.setKeyListener(null);
            disableTransferButton();

        } else {
            transferContainer.setVisibility(View.VISIBLE);
            findView(R.id.no_account_layout).setVisibility(View.GONE);
            if (fromItemSelected) {
                // The source rebinds from fromItemIndex with side 100 and the destination from
                // toItemIndex with side 101. The indices are positions in lists rebuilt now, not
                // ids.
                bindSelectedRow(getFromAccountRows().get(fromItemIndex), TO_ACCOUNT_SELECTED);
            }
            if (toItemSelected) {
                bindSelectedRow(getToRecipientRows().get(toItemIndex), RECIPIENT_SELECTED);
            }
        }
    }

    /**
     * Runs when the transfer button is clicked: it hides the keyboard, checks the cutoff time,
     * validates the input and then submits.
     */
    public class TransferClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            transferFee = null;
            AnalyticsTracker.trackEvent(IfsAppEvent.MAKE_TRANSFER);

            ((InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(amountControl.getWindowToken(), 0);

            // Past the cutoff nothing is submitted; pendingCallSignCheck is cleared so
            // onPendingRefresh does not show the dialog a second time.
            if (TransferUtils.isPastCutoff()) {
                pendingCallSignCheck = false;
                showCutoffDialog();
            } else {
                if (validateTransferInput()) {
                    // The button stays disabled until the confirmation dialog, onPayoffResult or
                    // handleErrorMessage enables it again.
                    setTransferButtonEnabled(false);
                    // Pay to zero submits with code 11 using the "0.01" set by
                    // onOverpaymentSelected; other options take the amount from the control first.
                    if (TransferUtils.isPayToZero(overpaymentOption)) {
                        submitTransferToAccount();
                    } else {
                        transferAmount = amountControl.getAmountString();
                        submitTransferIfValid();
                    }
                }
            }
        }
    }

    public final void showCutoffDialog() {
        // The literal placeholder "${HH:mm}" in the cutoff message is replaced with
        // TransferUtils.cutoffTime. With scheduled transfers enabled, Continue opens the
        // subscription editor; otherwise only an OK button is offered.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.Dialog_Information_Title)
                .setMessage(kotlin.text.StringsKt.replace(TransferUtils.getCutoffMessage(), "${HH:mm}", TransferUtils.cutoffTime, false))
                .setCancelable(false);
        if (TransferUtils.isScheduledTransferEnabled()) {
            builder.setNegativeButton(R.string.AlertButton_Dismiss, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    onCutoffDismiss(dialog, which);
                }

            }).setPositiveButton(R.string.AlertButton_Continue, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    openSubscriptionEdit(dialog, which);
                }

            });
        } else {
            builder.setNegativeButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    onInfoDialogOk(dialog, which);
                }

            });
        }
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void onCutoffDismiss(DialogInterface dialog, int which)
    {
        dismissDialog();
    }

    private void onInfoDialogOk(DialogInterface dialog, int which)
    {
        dismissDialog();
    }

    private void openSubscriptionEdit(DialogInterface dialog, int which)
    {

        // The static flag is set before launching; the result arrives through resultLauncher in
        // onActivityResultReceived.
        subscriptionEditLaunched = true;
        Intent intent = new Intent(context, SRTEditSubscriptionActivity.class);
        resultLauncher.launch(intent);
    }

    /**
     * nullsafe the cleaned amount check
     */
    private String getCleanAmount() {
        // Strips the currency symbol, the grouping commas and surrounding spaces. For example, if
        // getCurrencyFormat() returns "$", then "$1,234.50" becomes "1234.50"; a null amount gives
        // "".
        String amount = "";
        if (transferAmount != null) {
            amount = transferAmount.replace(Utils.getCurrencyFormat(), "").
                    replace(",", "").trim();
        }
        return amount;
    }

    @SuppressLint("InflateParams")
    private Dialog createTransferConfirmDialog() {
        View confirmLayout;
        final Context context = requireContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        confirmLayout = inflater.inflate(R.layout.transfer_dialog, null);
        TextView fromText = (TextView)confirmLayout.findViewById(R.id.Txt_DialogFrom);
        fromText.setText(TransferUtils.getAccountDisplayName(fromAccount));

        // The fromText variable is reused for the account-number views below, the destination
        // number included.
        fromText = (TextView)confirmLayout.findViewById(R.id.txt_fromAccNumber);
        fromText.setText(fromAccount.getDisplayAccNumber());

        if (null != toAccount) {
            fromText = (TextView)confirmLayout.findViewById(R.id.txt_toAccNumber);
            fromText.setVisibility(View.VISIBLE);
            fromText.setText(toAccount.getDisplayAccNumber());
            TextView toText = (TextView)confirmLayout.findViewById(R.id.Txt_DialogTo);
            toText.setText(TransferUtils.getAccountDisplayName(toAccount));

        } else if (null != toRecipient) {
            fromText = (TextView)confirmLayout.findViewById(R.id.txt_toAccNumber);
            fromText.setVisibility(View.VISIBLE);
            fromText.setText(toRecipient.getDisplayAccountNumber());
            TextView toText = (TextView)confirmLayout.findViewById(R.id.Txt_DialogTo);
            toText.setText(toRecipient.getNickName());
        }

        // When no amount string is held yet, the current control value is shown and kept.
        if (transferAmount == null) {
            transferAmount = getAmountString();
        }

        TextView amountText = (TextView)confirmLayout.findViewById(R.id.Txt_DialogAmount);
        amountText.setText(Utils.formatCurrency(transferAmount));

        if (overpaymentOption != TransferUtils.LoanOverpaymentDisplayOption.REGULAR) {
            TextView transferType = (TextView) confirmLayout.findViewById(R.id.transfer_type_value);
            transferType.setText(overpaymentOption.toString());
            View transferTypeRow = confirmLayout.findViewById(R.id.transfer_confirmation_type_row);
            transferTypeRow.setVisibility(View.VISIBLE);
        }

        TransferAmountFragment fragment = this;
        showTransferFeeAndConfirmation(confirmLayout, context);
        builder.setView(confirmLayout);
        builder.setCancelable(false).setPositiveButton(Utils.getStringResource(R.string.AlertButton_Yes),
                (dialog, id) -> fragment.onConfirmTransferYes(dialog, id))
                .setNegativeButton(Utils.getStringResource(R.string.AlertButton_No),
                        (dialog, id) -> fragment.onConfirmTransferNo(dialog, id));
        builder.setTitle(Utils.getStringResource(R.string.transfer_confirmation_dialog_title));

        return builder.create();
    }

    private void logFdicPage(FdicUI ui) {
        FdicHelper.showFdicWithUi(rootView, FdicPages.TRANSFER, ui);
    }

    private void logAccountPair() {
        // FDIC information is shown only when both sides are accounts; a recipient destination
        // leaves it out.
        if (null != toAccount && null != fromAccount) {
            logFdicPage(FdicHelper.resolveFdicUi(toAccount, fromAccount));
        }
    }

    /**
     * Yes generates a new request id before resubmitting, because submitTransferWithBody sends
     * requestId2; the resubmission uses code 10 or 15.
     */
    private void onConfirmTransferYes(DialogInterface dialog, int which) {
        dismissDialog();
        regenerateRequestId();
        setTransferButtonEnabled(true);
    }

    /**
     * No only closes the dialog and enables the button again; nothing is resent.
     */
    private void onConfirmTransferNo(DialogInterface dialog, int which) {
        dismissDialog();
        setTransferButtonEnabled(true);
    }

    private String getMemoText(Editable editable) {
        return toStringOrDefault(editable, "");
    }

    /**
     * Null-safe conversion of an Editable to String.
     * @param editable editable object to be casted to String
     * @param defaultValue the default value to be returned
     * @return String value of Editable object or the default value
     */
    private String toStringOrDefault(Editable editable, String defaultValue) {
        if (editable == null) {
            return defaultValue;
        }
        return editable.toString();
    }

    public final boolean exceedsIntraFiLimit(float amount) {
        // The intra-FI limit applies only when TIN is not enabled, intra-FI transfers are on and
        // the destination is a recipient rather than an account.
        return !AppSession.getInstance().isTinEnabled()
                && IntraFIRecipientsUtils.INSTANCE.isIntraFITransferEnabled()
                && null == toAccount
                && null != toRecipient && TransferUtils.isOverIntraFiLimit(amount);
    }

    /**
     * Returns true when an error was shown, meaning the amount is rejected. With verifySourceFunds
     * on, the balance used is the available balance unless it is null or "0.00", then the current
     * balance, and otherwise 0. For example, available "0.00", current "150.00" and an amount of
     * 200 is insufficient, and it is still allowed when sweep is supported and enabled on the
     * account.
     */
    public final boolean validateAmountLimits(float transferLimit) {
        if (verifySourceFunds) {
            boolean isInsufficient = false;
            float avlBal = 0;
            if (fromAccount.getAvailableBalance() != null && !fromAccount.getAvailableBalance().equalsIgnoreCase("0.00")) {
                avlBal = Float.parseFloat(fromAccount.getAvailableBalance());
            } else if (fromAccount.getCurrentBalance() != null && !fromAccount.getCurrentBalance().equalsIgnoreCase("0.00")) {
                avlBal = Float.parseFloat(fromAccount.getCurrentBalance());
            }
            if (transferLimit > avlBal) {
                isInsufficient = true;
            }

            if (isInsufficient) {
                if (TransferUtils.isSweepSupported() && fromAccount.getSweepEnabled()) {
                    return false;
                }
                showErrorWithTitle(getInsufficientAmountMessage(), R.string.Dialog_Information_Title);
                return true;
            }
        } else {
            // Without the source-funds check, only the configured maximum is enforced.
            if (transferLimit > Float.parseFloat(Utils.getStringResource(R.string.tranfer_max_amount))) {
                String errorMsg = Utils.formatCurrency(Utils.getStringResource(R.string.tranfer_max_amount));
                errorMsg = Utils.getFormattedString(R.string.Invalid_max_ammount_filled, errorMsg);
                showErrorWithTitle(errorMsg, R.string.Dialog_Information_Title);
                return true;
            }
        }
        return false;
    }

    private String getInsufficientAmountMessage() {
        // Pay to zero with a known payoff puts overpaymentAmount in the message; every other case
        // uses the generic insufficient-funds text.
        boolean isMessageForOverpayment = TransferUtils.isPayToZero(overpaymentOption)
                && !TextUtils.isEmpty(overpaymentAmount);
        return isMessageForOverpayment
                ? Utils.getFormattedString(R.string.overpayment_insufficient_amount_message, overpaymentAmount)
                : Utils.getStringResource(R.string.dialog_insufficient_amount);
    }

    private void announceMessage(String message) {
        // Reached through handler message 99 and announced through fromRow; empty messages are
        // dropped.
        if (fromRow != null && !TextUtils.isEmpty(message)) {
            fromRow.announceForAccessibility(message);
        }
    }

    /**
     * @param transferCode one of TransferMoneyInfoObj.TRANSFER_TO_RECIPIENT, TRANSFER_RECIPIENT_OVERPAYMENT
     */
    public final void submitRecipientTransfer(int transferCode) {
        // The in-progress guard drops repeated taps until a response or error clears it. With
        // Utils.isEpoxyEnabled() the recipient id fills both the account-id and recipient-id slots
        // of the body; otherwise an intra-FI info object is sent.
        if (!transferInProgress) {
            transferInProgress = true;
            // confirm the transfer and set it up
            if (Utils.isEpoxyEnabled()) {
                submitTransferByType(buildTransferBody(transferCode, toRecipient.getId(), toRecipient.getId()), transferCode);
            } else {
                TransferUtils.getTransferType(transferCode, overpaymentOption);
                handleInfoObjLoading(buildIntraFITransferInfo(transferCode, fromAccount.getAcctIdentifier(), toRecipient.getId()));
            }
        }
    }

    /**
     * Loads transfer fee.
     */
    public void loadTransferFee() {
        // Reads the fee from the stored transfer response (EpoxyTransferResponse or
        // TransferDetailDataContainer, depending on mode). A non-positive fee becomes "" and then
        // null; for example a fee of 0.0 gives transferFee null, and no fee row is shown.
        String fee = null;
        if (Utils.isEpoxyEnabled()) {
            Object dataObj = AppSession.getInstance().getDataContainer(EpoxyTransferResponse.class.getName());
            if (dataObj != null) {
                fee = String.valueOf(((EpoxyTransferResponse) dataObj).getTransferFee());
                if (!Utils.isPositiveAmount(fee)) {
                    fee = "";
                }
            }
        } else {
            Object dataObj = AppSession.getInstance().getDataContainer(TransferDetailDataContainer.class.getName());
            if (dataObj != null) {
                fee = ((TransferDetailDataContainer) dataObj).getTransferFee();
            }
        }
        if (!TextUtils.isEmpty(fee)) {
            transferFee = Utils.formatCurrency(fee);
        } else {
            transferFee = null;
        }
    }

    /**
     * @param transferType one of TransferMoneyInfoObj.TRANSFER_TO_ACCOUNT, TRANSFER_OVERPAYMENT
     * @param fromAccount
     * @param toAccount
     * @param noPayOff
     */
    public final TransferMoneyInfoObj buildTransferMoneyInfo(int transferType, String fromAccount, String toAccount, boolean noPayOff) {
        // Fills the non-command transfer request: the cleaned amount, both account identifiers,
        // the user id and the type name derived from the code and overpayment option. noPayOff
        // comes from the caller, which passes true when the destination's payment rule is
        // UNKNOWN_TO_CLIENT.
        TransferMoneyInfoObj infoObj = new TransferMoneyInfoObj(transferType);
        infoObj.setAmount(getCleanAmount());
        infoObj.setFromAccount(fromAccount);
        infoObj.setToAccount(toAccount);
        infoObj.setUserId(AppSession.getInstance().getProductUserGuid());
        infoObj.setTransferType(TransferUtils.getTransferType(transferType, overpaymentOption).name());

        // Only the options listed in this switch set a payment option type; any other option
        // leaves it unset.
        switch (overpaymentOption) {
            case EXCESS_TO_PRINCIPAL:
            case EXCESS_TO_INTEREST:
            case PRINCIPAL_ONLY:
            case INTEREST_ONLY:
            case ESCROW_ONLY:
            case FEES_ONLY:
            case REGULAR:
                infoObj.setPaymentOptionType(TransferUtils.getPaymentOptionType(noPayOff, overpaymentOption));
                break;
            default:
                break;
        }

        // The memo is sent only when non-empty, which also covers a disabled memo configuration.
        if (!getTransferMemo().isEmpty()) {
            infoObj.setTransferMemo(getTransferMemo());
        }

        return infoObj;
    }
    /**
     * Build the IntraFITransferMoneyInfoObj object that will be used for a transfer to a recipient.
     * @param transferCode
     * @param fromAccount
     * @param toRecipientId
     * @return
     */
    public final IntraFITransferMoneyInfoObj buildIntraFITransferInfo(int transferCode, String fromAccount, String toRecipientId) {
        // Same as buildTransferMoneyInfo but addressed to a recipient id, and without a payment
        // option type.
        IntraFITransferMoneyInfoObj infoObj = new IntraFITransferMoneyInfoObj(transferCode);
        infoObj.setAmount(getCleanAmount());
        infoObj.setFromAccount(fromAccount);
        infoObj.setUserId(AppSession.getInstance().getProductUserGuid());
        TransferUtils.TransferType type = TransferUtils.getTransferType(transferCode, overpaymentOption);

        infoObj.setTransferType(type.name());
        infoObj.setToRecipientId(toRecipientId);

        if (!getTransferMemo().isEmpty()) {
            infoObj.setTransferMemo(getTransferMemo());
        }

        return infoObj;
    }

    public String getAmountString() {
        return amountControl.getAmountString();
    }

    /**
     * Hook called after a from/to selection has changed.
     */
    public void onSelectionChanged() {

    }

    /**
     * Choosing a destination account resets the amount to "0.00" and the option to REGULAR, and
     * shows the overpayment row only when TransferUtils allows overpayment for that account.
     */
    public final void selectToAccountRow(int type, TransferItem row) {
        bindSelectedRow(row, type);
        transferAmount = "0.00";
        amountControl.setAmount(transferAmount);
        amountRow.setVisibility(View.VISIBLE);
        selectedToAccountType = row.getAccountSubType();

        this.overpaymentOption = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
        boolean isOverpaymentAvailable = TransferUtils.isOverpaymentAvailable((Account)row.getTarget());
        setOverpaymentRowVisible(isOverpaymentAvailable);

    }

    /**
     * Recipients keep the current amount and never offer the overpayment row.
     */
    public final void selectRecipientRow(int type, TransferItem row) {
        bindSelectedRow(row, type);
        amountRow.setVisibility(View.VISIBLE);
        selectedToAccountType = row.getAccountSubType();
        this.overpaymentOption = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
        setOverpaymentRowVisible(false);
    }

    public final void bindSelectedRow(TransferItem row, int side) {
        // Type 0 rows are accounts and fill the three-line display for the given side; type 1 rows
        // are recipients and are bound only for side 101. Any other side, or other row type,
        // leaves the display unchanged.
        if (row.getType() == 0) {
            TextView regdFrame = (TextView) findView(R.id.tr_from_regd_line);
            TextView amountFrame = (TextView) findView(R.id.tr_to_payoff_amount_line);
            TextView topFrame;
            TextView middleFrame;
            TextView bottomFrame;

            if (RECIPIENT_SELECTED == side) {
                topFrame = (TextView) findView(R.id.tr_to_top_line);
                middleFrame = (TextView) findView(R.id.tr_to_middle_line);
                bottomFrame = (TextView) findView(R.id.tr_to_bottom_line);
            } else if (TO_ACCOUNT_SELECTED == side) {
                topFrame = (TextView) findView(R.id.tr_from_top_line);
                middleFrame = (TextView) findView(R.id.tr_from_middle_line);
                bottomFrame = (TextView) findView(R.id.tr_from_bottom_line);
            } else {
                return;
            }

            // Middle and bottom lines are hidden first, so any line AccountViewUtils does not fill
            // stays hidden.
            middleFrame.setVisibility(View.GONE);
            bottomFrame.setVisibility(View.GONE);

            String itemName = row.getName();
            topFrame.setVisibility(View.VISIBLE);
            topFrame.setText(itemName);
            topFrame.setContentDescription(itemName);

            Account acc = (Account) row.getTarget();
            // Our target will update the TextViews passed in as necessary.
            AccountViewUtils.updateAccountViews(acc, side, topFrame, middleFrame, bottomFrame, amountFrame);

            String announceText;
            if (TO_ACCOUNT_SELECTED == side) {
                findView(R.id.tr_from_layout).setVisibility(View.VISIBLE);
                fromAccount = acc;
                // Stores the row's position and sets the selected flag only when the row is found
                // in the freshly built list; a missing row gives index -1 and false.
                fromItemSelected = -1 != (fromItemIndex = indexOfRow(getFromAccountRows(), row));
                onSelectionChanged();
                regdFrame.setVisibility(View.GONE);
                if (FeatureFlags.hasRegDMessage(acc)) {
                    String regdText = FeatureFlags.getRegDMessage(acc);
                    if (!TextUtils.isEmpty(regdText)) {
                        regdFrame.setText(regdText);
                        regdFrame.setVisibility(View.VISIBLE);
                    }
                }
                announceText = Utils.getStringResource(R.string.from_account_prefix);
            } else {
                recipientSelected = false;
                findView(R.id.tr_to_layout).setVisibility(View.VISIBLE);
                findView(R.id.tr_to_recipient_layout).setVisibility(View.GONE);
                toAccount = acc;
                toRecipient = null;
                toItemSelected = -1 != (toItemIndex = indexOfRow(getToRecipientRows(), row));
                onSelectionChanged();
                announceText = Utils.getStringResource(R.string.to_account_prefix);
                // A context message for the destination account type shows the message row, with
                // the same text as the icon's description; null hides the row.
                String contextMsg = TransferUtils.getContextMessage(acc.getAccountType());

                if (contextMsg == null) {
                    contextMsgRow.setVisibility(View.GONE);
                } else {
                    contextMsgRow.setVisibility(View.VISIBLE);

                    TextView msgTxt = ((TextView) (findView(R.id.transfer_context_msg_label)));
                    msgTxt.setText(contextMsg);

                    contextMsgIcon.setContentDescription(contextMsg);
                }
            }
            // Announces the side prefix followed by all visible account text, so a screen reader
            // hears the whole selection.
            announce(announceText + AccountViewUtils.collectVisibleText(topFrame, middleFrame, bottomFrame, amountFrame));
        } else if ((RECIPIENT_SELECTED == side) && (row.getType() == 1)) {
            recipientSelected = true;
            contextMsgRow.setVisibility(View.GONE);
            String itemName = row.getName();

            // The modern layout shows the recipient name in the account line views; the classic
            // layout switches to the separate recipient layout.
            if (modernUi) {
                TextView recipName = ((TextView) findView(R.id.tr_to_top_line));
                recipName.setText(itemName);
                recipName.setContentDescription(itemName);
                findView(R.id.tr_to_bottom_line).setVisibility(View.GONE);
                findView(R.id.tr_to_middle_line).setVisibility(View.GONE);
                findView(R.id.tr_to_payoff_amount_line).setVisibility(View.GONE);
            } else {
                findView(R.id.tr_to_layout).setVisibility(View.GONE);
                findView(R.id.tr_to_recipient_layout).setVisibility(View.VISIBLE);
                TextView recipName = ((TextView) findView(R.id.tr_to_recipient_line));
                recipName.setText(itemName);
                recipName.setContentDescription(itemName);
            }

            toRecipient = (IntraFIRecipientBaseDataContainer) row.getTarget();
            toAccount = null;
            toItemSelected = -1 != (toItemIndex = indexOfRow(getToRecipientRows(), row));
            onSelectionChanged();
            announce(Utils.getStringResource(R.string.to_recipient_prefix) + row.getName());
        }
        logAccountPair();
    }

    /**
     * @param rows the rows to search through for a match
     * @param row  a row object to match
     * @return the index if the item is in the list, otherwise -1
     */
    public final int indexOfRow(List<TransferItem> rows, TransferItem row) {
        // Linear search using TransferItem.equals; returns -1 when no element is equal.
        for (int index = 0; index < rows.size(); ++index) {
            if (rows.get(index).equals(row)) {
                return index;
            }
        }

        return -1;
    }

    private void submitTransferRequest(int transferType) {
        // The account version of submitRecipientTransfer: the command body carries a null
        // recipient id, and the info object gets the noPayOff flag from the destination's payment
        // rule.
        if (!transferInProgress) {
            transferInProgress = true;
            // confirm the transfer and set it up
            if (Utils.isEpoxyEnabled()) {
                submitTransferByType(buildTransferBody(transferType, toAccount.getAcctIdentifier(),null), transferType);
            } else {
                TransferUtils.getTransferType(transferType, overpaymentOption);
                handleInfoObjLoading(buildTransferMoneyInfo(transferType,
                        fromAccount.getAcctIdentifier(), toAccount.getAcctIdentifier(), toAccount.getPaymentRule() == Account.PaymentRule.UNKNOWN_TO_CLIENT));
            }
        }
    }

    private void regenerateRequestId() {
        // The id is replaced before the submission that follows, so each confirmed submission
        // carries its own id.
        requestId2 = UUID.randomUUID().toString(); // generate new request id
        // redirect it to submit transfer
        submitTransferOrOverpayment();
    }

    private void announce(CharSequence message) {
        // The announcement is posted as message 99 instead of spoken directly, so it runs later on
        // the main looper, and only while a screen reader is on.
        if (AccessibilityHelper.isScreenReaderOn(context) && handler4 != null && !TextUtils.isEmpty(message)) {
            Bundle b = new Bundle();
            b.putString("ACCESSIBILITY_STRING_KEY", message.toString());
            Message msg = new Message();
            msg.what = 99;
            msg.setData(b);
            handler4.sendMessage(msg);
        }
    }

    private AdapterView.OnItemClickListener createOverpaymentItemListener() {
        TransferAmountFragment fragment = this;
        return (parent, view, position, id) -> fragment.onOverpaymentSelected(parent, view, position, id);
    }

    private View.OnClickListener createOverpaymentRowClickListener() {
        TransferAmountFragment fragment = this;
        return view -> fragment.onOverpaymentRowClick(view);
    }


    public class MemoClickListener implements View.OnClickListener, View.OnTouchListener {
        @Override
        public void onClick(View view) {
            // Focus moves to the row at once; 100 ms later the memo field takes focus and
            // InputMethodManager is asked to show the keyboard.
            view.requestFocus();
            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            memoText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    memoText.requestFocus();
                    inputMethodManager.showSoftInput(memoText, 0);
                }
            }, 100);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // ACTION_UP is consumed and turned into a click; other events pass through, so the
            // view still handles them.
            if(MotionEvent.ACTION_UP == event.getAction()) {
                view.performClick();
                return true;
            }
            return false;
        }
    }

    public class ToAccountClickListener implements View.OnClickListener, View.OnTouchListener {
        @Override
        public void onClick(View view) {

            // Starts a recipient load when needed, then opens the destination sheet.
            view.requestFocus();
            reloadRecipientSheet();
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if(MotionEvent.ACTION_UP == event.getAction()) {
                view.performClick();
                return true;
            }
            return false;
        }
    }

    public class FromAccountClickListener implements View.OnClickListener, View.OnTouchListener {
        @Override
        public void onClick(View view) {

            // Opens the source sheet, which uses side value 100.
            view.requestFocus();
            showBottomSheet(createAccountListView(TO_ACCOUNT_SELECTED));
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if(MotionEvent.ACTION_UP == event.getAction()) {
                view.performClick();
                return true;
            }
            return false;
        }

    }

    public class AmountInputListener implements View.OnClickListener, View.OnTouchListener, TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Each edit refreshes the spoken description. A parsable value updates enteredAmount
            // and the HELOC warning; for example "12.5" gives 12.5, and unparsable text leaves the
            // previous value.
            amountRow.setContentDescription(
                    buildAmountDescription());

            try {
                final double amount = Double.parseDouble(s.toString());
                setEnteredAmount(amount);
            } catch (NumberFormatException ignored) {
                ignored.toString();
            }
        }

        @Override
        public void onClick(View view) {
            // Reveals the control, focuses it 100 ms later and sets amountEntered, which
            // validateTransferInput requires before it checks the amount.
            amountRow.setContentDescription(
                    buildAmountDescription());

            view.requestFocus();
            if (amountControl.getVisibility() != View.VISIBLE) {
                amountControl.setVisibility(View.VISIBLE);
            }
            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            amountControl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    amountControl.requestFocus();
                    inputMethodManager.showSoftInput(amountControl, 0);
                }
            }, 100);
            amountEntered = true;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                amountRow.setContentDescription(
                        buildAmountDescription());

                view.performClick();
                return true;
            }
            return false;
        }
    }

    public final View.OnClickListener createTransferClickListener() {
        return new TransferClickListener();
    }

    /**
     * Result check for subscription edit and reloading
     */
    private void onActivityResultReceived(ActivityResult result) {
        // Result codes 103, 104 and 105 trigger a new scheduled-transfer fetch; skipScheduledCheck
        // makes onPendingRefresh skip the recipient dialog for that one response.
        if (103 == result.getResultCode() || 104 == result.getResultCode() || 105 == result.getResultCode()) {
            // Eliminate a single requesting of scheduled transfers
            skipScheduledCheck = true;
            requestScheduledTransferCheck();
        }
    }

    /**
     * Ask the server for the scheduled transfers, needed before the recipient
     * delete dialog can be chosen.
     */
    public final void requestScheduledTransferCheck() {
        // Only when scheduled transfers are enabled: the cached subscriptions are cleared and then
        // fetched again under request index 1067, which onPendingRefresh and handleErrorMessage
        // handle.
        if (TransferUtils.isScheduledTransferEnabled()) {
            ScheduledTransferInfoObj getOp = new ScheduledTransferInfoObj(1067);
            getOp.setFIID(Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
            getOp.setFICustomerId(AppSession.getInstance().getProductUserGuid());
            TransferUtils.resetSubscriptions();

            handleInfoObj(getOp, false);
        }
    }

    /**
     * Overpayment row click listener.
     *
     * @param view the view
     */
    private void onOverpaymentRowClick(View view) {
        // Opens the overpayment option sheet from the transfer type row.
        view.requestFocus();
        showBottomSheet(createOverpaymentSheetView());
    }

    public final View createOverpaymentSheetView() {

        // sheetType is set first so that a save while the sheet is open records 102 and restores
        // this sheet.
        sheetType = OVERPAYMENT_SELECTED;
        String title = Utils.getStringResource(R.string.overpayment_selection_popup_title);
        View accView;
        ListView listView;
        TextView titleTextView;

        if (modernUi) {
            accView = View.inflate(requireContext(), R.layout.transfer_overpayment_layout_modern_ui, null);
        } else {
            accView = View.inflate(requireContext(), R.layout.transfer_overpayment_layout, null);
        }

        listView = ((ListView) accView.findViewById(R.id.list));
        titleTextView = ((TextView) accView.findViewById(R.id.title));
        titleTextView.setText(title);
        titleTextView.setContentDescription(title);

        if (modernUi) {
            titleTextView.setTextColor(brandingTheme.getTextColors().getPrimary());
            titleTextView.setTypeface(brandingTheme.getHeadingFont().getTypeface(700));
        } else {
            titleTextView.setBackgroundColor(BrandingColors.getPrimaryColor());
        }

        if (modernUi) {
            // Options come from TransferUtils for the selected destination account subtype; each
            // row's description is the option text.
            listView.setAdapter(new ArrayAdapter<TransferUtils.LoanOverpaymentDisplayOption>(requireActivity(), R.layout.transfer_overpayment_row,
                    TransferUtils.getOverpaymentOptions(selectedToAccountType)) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    View view = super.getView(position, convertView, parent);
                    TransferUtils.LoanOverpaymentDisplayOption item = getItem(position);

                    TextView articleTextView = (TextView) view;
                    articleTextView.setTextColor(brandingTheme.getTextColors().getPrimary());
                    articleTextView.setTypeface(brandingTheme.getBodyFont().getTypeface(400));

                    // use the article in the content description as well
                    if (item != null) {
                        view.setContentDescription(item.toString());
                    }

                    return view;
                }

            });

        } else {

            listView.setAdapter(new ArrayAdapter<TransferUtils.LoanOverpaymentDisplayOption>(requireActivity(), R.layout.transfer_overpayment_row,
                    TransferUtils.getOverpaymentOptions(selectedToAccountType)){
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    View view = super.getView(position, convertView, parent);
                    TransferUtils.LoanOverpaymentDisplayOption item = getItem(position);

                    if(modernUi) {
                        TextView articleTextView = (TextView) view;
                        articleTextView.setTextColor(brandingTheme.getTextColors().getPrimary());
                        articleTextView.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
                    }

                    // use the article in the content description as well
                    if (item != null) {
                        view.setContentDescription(item.toString());
                    }

                    return view;
                }

            });
        }

        listView.setOnItemClickListener(createOverpaymentItemListener());

        // A clickable title lets the screen reader focus it, and the title is also announced.
        if (AccessibilityHelper.isScreenReaderOn(this.requireContext())) {
            //Enable Title for accessibility (TB + Talkback)
            titleTextView.setClickable(true);
            announce(titleTextView.getText());
        }

        return accView;
    }

    /**
     * On overpayment selected.
     *
     * @param parent   the parent
     * @param view     the view
     * @param position the position
     * @param arg3     the arg 3
     */
    private void onOverpaymentSelected(AdapterView parent, View view, int position, long arg3) {
        // overpayment option has changed, reset selection
        TransferUtils.LoanOverpaymentDisplayOption prevOverpaymentOption = this.overpaymentOption;
        // The picked option replaces the current one and the sheet closes. Pay to zero hides the
        // amount row and sets transferAmount to "0.01" with amountEntered true, so the amount
        // checks in validateTransferInput pass. Leaving pay to zero resets the amount to "0.00"
        // and requires a new entry.
        this.overpaymentOption = (TransferUtils.LoanOverpaymentDisplayOption) parent.getItemAtPosition(position);
        updateTransferTypeText();
        resetSelectionState();

        // showing or hiding amount input field based on whether the user chose Pay to Zero.
        if (TransferUtils.isPayToZero(overpaymentOption)) {
            amountRow.setVisibility(View.GONE);
            if (!modernUi) {
                transferTypeTopBorder.setVisibility(View.GONE);
            }
            transferAmount = "0.01";
            amountEntered = true;
        } else {
            // going back from Pay To Zero
            if (TransferUtils.isPayToZero(prevOverpaymentOption)) {
                transferAmount = "0.00";
                amountControl.setAmount(transferAmount);
                amountEntered = false;
            }
            if (!modernUi) {
                transferTypeTopBorder.setVisibility(View.VISIBLE);
            }
            amountRow.setVisibility(View.VISIBLE);
        }
    }

    public final void updateTransferTypeText() {
        // Shows the option text in the type row and announces it with the transfer type prefix.
        TextView typeText = (TextView) findView(R.id.tr_transfer_type_input);
        typeText.setText(overpaymentOption.toString());
        announce(Utils.getStringResource(R.string.transfer_type_prefix) +
                overpaymentOption.toString()
        );
    }


    /**
     * Reload the recipient bottom sheet.
     */
    public final void reloadRecipientSheet() {
        // The load starts before the sheet is built, so the rows show a loading row while the
        // loader state is 1.
        recipientLoader.loadRecipients();
        showBottomSheet(createAccountListView(RECIPIENT_SELECTED));
    }

    /**
     * Show bottom sheet.
     *
     * @param view the view
     */
    private void showBottomSheet(View view) {
        // An open dialog is reused and only its content replaced; a new one is made after
        // dismissListener has set the field to null. The theme depends on modernUi.
        if (bottomSheetDialog == null) {
            if (modernUi) {
                bottomSheetDialog = new AccountListDialog(requireContext(), R.style.BottomSheetDialogModelTheme);
            } else {
                bottomSheetDialog = new AccountListDialog(requireContext());
            }
        }
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setOnDismissListener(dismissListener);
        bottomSheetDialog.show();
    }

    @SuppressLint("InflateParams")
    public final View createAccountListView(int targetSide) {

        // Side 100 gets the from title and any other side the to title.
        String title = (TO_ACCOUNT_SELECTED == targetSide) ? getString(R.string.transfer_sheet_title_from) : getString(
                R.string.transfer_sheet_title_to);
        LayoutInflater inf = (LayoutInflater) getHostContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View containerView = null;
        if (null != inf) {
            containerView = modernUi ? inf.inflate(R.layout.transfer_account_list_layout_modern_ui, null)
                    : inf.inflate(R.layout.transfers_account_list_layout, null);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            RecyclerView listView;
            TextView titleTextView;
            if (modernUi) {
                listView = (RecyclerView) containerView.findViewById(R.id.list);
                listView.setLayoutManager(linearLayoutManager);
                titleTextView = (TextView) containerView.findViewById(R.id.title);
                titleTextView.setTextColor(brandingTheme.getTextColors().getPrimary());
                titleTextView.setTypeface(brandingTheme.getHeadingFont().getTypeface(700));
                titleTextView.setText(title);
            } else {
                listView = (RecyclerView) containerView.findViewById(R.id.list);
                listView.setHasFixedSize(false);
                listView.setLayoutManager(linearLayoutManager);
                listView.addItemDecoration(new DividerItemDecoration(listView.getContext(), linearLayoutManager.getOrientation()));
                titleTextView = (TextView) containerView.findViewById(R.id.title);
                titleTextView.setText(title);
                titleTextView.setBackgroundColor(BrandingColors.getPrimaryColor());
            }
            // sheetType and currentRows are set before the adapter is created, so swipe callbacks
            // find the rows that are shown.
            sheetType = targetSide;
            currentRows = (TO_ACCOUNT_SELECTED == targetSide) ? getFromAccountRows() : getToRecipientRows();
            accountListAdapter = new TransferAccountsAdapter(context, this, currentRows, targetSide);
            listView.setAdapter(accountListAdapter);

            // Rows can be swiped but not dragged; swipes reach this fragment through
            // DragSortHelper.Listener.
            DragSortHelper callback = new DragSortHelper(accountListAdapter, this);
            callback.setSwipeEnabled(true);
            callback.setDragEnabled(false);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);

            touchHelper.attachToRecyclerView(listView);

            listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

            if (AccessibilityHelper.isScreenReaderOn(getHostContext())) {
                //Enable Title for accessibility (TB + Talkback)
                titleTextView.setClickable(true);
                announce(titleTextView.getText());
            }
        }
        // Null is returned when no layout inflater service is available.
        return containerView;
    }

    /**
     * Action state 1 is ItemTouchHelper's swipe state; once a swipe passes 100 pixels in either
     * direction, the row holder is told the threshold was reached. Returning true is passed back
     * to DragSortHelper.
     */
    @Override
    public boolean onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                               float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Swipe (action state 1) past 100px notifies the row
        if (1 == actionState && 100.0F < Math.abs(dX)) {
            ((TransferAccountsAdapter.RowViewHolder) viewHolder).onSwipeThresholdReached();
        }
        return true;
    }

    /**
     * setDialogId runs before the dialog is built. Ids 99, 97, 98 and 104 are built here; every
     * other id goes to the superclass.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog;
        setDialogId(id);
        switch (id) {
            case 99: {
                dialog = createDeleteRecipientDialog();
                break;
            }
            case 97: {
                dialog = createServerErrorDialog();
                break;
            }
            case 98: {
                dialog = createBlockedDeleteDialog();
                break;
            }
            case 104:
                dialog = createTransferConfirmDialog();
                break;
            default: {
                dialog = super.onCreateDialog(id);
                break;
            }
        }
        return dialog;
    }

    public final Dialog createDeleteRecipientDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        String message;
        // The recipient's name is shown when a row is pending; otherwise a generic message is
        // used.
        if (deleteTarget != null) {
            message = Utils.getFormattedString(R.string.intra_fi_delete_recipient_remove_message, deleteTarget.getName());
        } else {
            message = Utils.getStringResource(R.string.intra_fi_delete_recipient_message);
        }
        builder.setMessage(message);
        TransferAmountFragment fragment = this;
        builder.setCancelable(false)
                .setPositiveButton(Utils.getStringResource(R.string.intra_fi_remove_positive_button),
                        (dialog, id) -> fragment.onRemoveConfirm(dialog, id))
                .setNegativeButton(Utils.getStringResource(R.string.intra_fi_remove_negative_button),
                        (dialog, id) -> fragment.onRemoveCancel(dialog, id));
        return builder.create();
    }

    private void onRemoveConfirm(DialogInterface dialog, int id) {
        // The adapter drops the pending row here; onCollapseFinished, when it runs, removes
        // deleteTarget from the cache and sends the delete request.
        dismissDialog();
        /*
         * Only modifying the adapter results in the item being added back
         * when rebound to the ViewHolder on swipe.
         */
        refreshAccountAdapter();
    }

    private void onRemoveCancel(DialogInterface dialog, int id) {
        // Cancelling puts the swiped row back through clearPendingRemove; the server-error and
        // blocked-delete dialogs do the same.
        dismissDialog();
        clearPendingRemove();
    }

    public final Dialog createServerErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage(R.string.AlertMessage_BackendServerError);
        TransferAmountFragment fragment = this;
        builder.setCancelable(false).setNegativeButton(R.string.AlertButton_OK,
                (dialog, id) -> fragment.onServerErrorOk(dialog, id));
        return builder.create();
    }

    private void onServerErrorOk(DialogInterface dialog, int id) {
        dismissDialog();
        clearPendingRemove();
    }

    public final Dialog createBlockedDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage(R.string.intra_fi_block_delete_recipient_message);
        TransferAmountFragment fragment = this;
        builder.setCancelable(false).setNegativeButton(R.string.AlertButton_OK,
                (dialog, id) -> fragment.onBlockedDeleteOk(dialog, id));
        return builder.create();
    }

    private void onBlockedDeleteOk(DialogInterface dialog, int id) {
        dismissDialog();
        clearPendingRemove();
    }

    public final void refreshAccountAdapter() {
        if (accountListAdapter != null) {
            accountListAdapter.removePendingItem();
        }
    }

    /**
     * @return a previously selected row that should be active again
     * or null if no row is active
     */
    public final RowTrackingStruct findPendingRemoveRow() {
        // Returns the first marked row in the open recipient sheet, or null when another sheet is
        // open, the rows are gone, nothing is marked or the marked id is empty.
        RowTrackingStruct deleteRow = null;
        if (RECIPIENT_SELECTED == sheetType) {
            if (currentRows != null) {
                int type = -1;
                String id = null;
                String name = null;

                for (Iterator<TransferItem> iterator = currentRows.iterator(); -1 == type && iterator.hasNext(); ) {

                    TransferItem row = iterator.next();
                    if (row.isMarked()) {
                        type = row.getType();
                        id = row.getId();
                        name = row.getName();
                    }
                }
                if ((-1 != type) && !TextUtils.isEmpty(id)) {
                    deleteRow = new RowTrackingStruct(type, id, name);
                }
            }
        }
        return deleteRow;
    }

    /**
     * Clear pending remove.
     */
    public final void clearPendingRemove() {
        // Finds the row that matches deleteTarget on type and id, clears its swipe and mark, and
        // gives it back to the adapter. deleteTarget is cleared in every case.
        if (deleteTarget != null) {
            if ((RECIPIENT_SELECTED == sheetType) && (currentRows != null)) {
                boolean found = false;
                TransferItem updateMe = null;
                for (Iterator<TransferItem> rows = currentRows.iterator(); !found && rows.hasNext(); ) {
                    updateMe = rows.next();
                    if ((updateMe.getType() == deleteTarget.getType()) && updateMe.getId().equals(deleteTarget.getId())) {
                        found = true;
                    }
                }
                if (found) {
                    updateMe.setSwiped(false);
                    updateMe.setMarked(false);
                    deleteTarget.getId();
                    accountListAdapter.restoreItem(updateMe);
                }
            }
        }
        deleteTarget = null;
    }

    /**
     * Submit transfer or overpayment.
     */
    private void submitTransferOrOverpayment() {
        // Confirmed submission: code 10 for an account destination and 15 for a recipient. It runs
        // after confirmation and after a successful step-up (result 101).
        if (null != toAccount) {
            submitTransferRequest(10);
        } else {
            if (null != toRecipient) {
                submitRecipientTransfer(15);
            }
        }
    }

    /**
     * If the transfer to account is present then initiate Transfer To Account transfer
     */
    private void submitTransferToAccount() {
        // Pay to zero only applies to an account destination; with a recipient selected nothing is
        // sent.
        if (null != toAccount) {
            submitTransferRequest(11);
        }
    }

    private EpoxyTransferResponse toEpoxyTransferResponse(TransferResponseModel model) {
        // Copies the command response fields into the container that loadTransferFee and
        // loadPayOffAmount read; a null model gives null.
        if (model != null) {
            TransferResponseModel.TransferResponse transferResponse = model.getTransferResponse();
            return new EpoxyTransferResponse.Builder(transferResponse.getFromAccountId(),
                    transferResponse.getToAccountId())
                    .fromAccountAvailableBalance(transferResponse.getFromAccountAvailableBalance())
                    .toAccountBalance(transferResponse.getToAccountBalance())
                    .fromAccountBalance(transferResponse.getFromAccountBalance()).regE(transferResponse.getRegE())
                    .toAccountAvailableBalance(transferResponse.getToAccountAvailableBalance())
                    .toAcctPayOffAmount(transferResponse.getToAcctPayOffAmount())
                    .transferFee(transferResponse.getTransferFee()).transferStatus(transferResponse.getTransferStatus())
                    .build();
        }
        return null;
    }

    @Override
    public void onTransferError(ErrorResponse response) {
        dispatchSystemError(response, "Transfer Money Error");
    }

    @Override
    public void onTransferSuccess(TransferResponseModel model) {
        // A non-null response is stored in AppSession before handleBackNavigation runs; a null one
        // is ignored. onTransferResponse does the same.
        if (model != null) {
            EpoxyTransferResponse response = toEpoxyTransferResponse(model);
            AppSession.getInstance().putDataContainer(response);
            handleBackNavigation();
        }
    }

    @Override
    public void onTransferResponse(TransferResponseModel model) {
        if (model != null) {
            EpoxyTransferResponse response = toEpoxyTransferResponse(model);
            AppSession.getInstance().putDataContainer(response);
            handleBackNavigation();
        }
    }

    @Override
    public void onTransferFailure(ErrorResponse error) {
        dispatchSystemError(error, "Transfer Money Error");
    }

    @Override
    public void onRecipientDetails(RecipientModel response) {
        if (response != null) {
            EpoxyIntraFIRecipientResponse recipientResponse =
                    new EpoxyIntraFIRecipientResponse(response);
            AppSession.getInstance().putDataContainer(recipientResponse);
            handleBackNavigation();
        }
    }

    @Override
    public void onRecipientLookupError(ErrorResponse error) {
        dispatchSystemError(error, "IntraFI Epoxy Error");
    }

    @Override
    public void onRecipientDeleted(DeleteSingleRecipientResponseModel response) {
        // The pending recipient is cleared and the cached subscriptions reset, so the next
        // scheduled-transfer check fetches them again.
        pendingDeleteRecipient.getNickName();
        pendingDeleteRecipient = null;
        TransferUtils.resetSubscriptions();
        handleBackNavigation();
    }

    @Override
    public void onDeleteRecipientFailure(ErrorResponse error) {
        pendingDeleteRecipient = null;
        dispatchSystemError(error, "IntraFI Epoxy Error");
    }

    @Override
    public void handleErrorMessage(Message msg) {
        boolean handled = false;
        // The error is looked up by msg.arg2. Index 1002 opens the detail screen even on error.
        ErrorDataContainer error = AppSession.getInstance().getError(msg.arg2);
        int requestIndex = AppSession.getInstance().getAccountIndex();
        if (requestIndex == 1002) {
            dismissDialog();
            openTransferDetail();
        } else {
            boolean checkErrorCode = false;
            switch (requestIndex) {
                case 1005:
                case 1064: {
                    if (!isUnauthorized(error)) {
                        // Error text containing TFR_10071 shows the risk-advice message from the
                        // FI configuration in the current locale; TFR_10072 starts step-up
                        // authentication. Any other error falls through to the error-code mapping
                        // below.
                        if (error.getErrorMessage().contains("TFR_10071")) {
                            transferInProgress = false;
                            String errorMsg = ConfigManager.getConfig(FISpecificConfiguration.class)
                                    .getStepUpAuth()
                                    .getRiskAdvice()
                                    .getErrorMessage()
                                    .getStringForLocale(Utils.getSupportedLocale());
                            showErrorWithTitle(errorMsg, R.string.AlertTitle_Sorry);
                            handled = true;
                        } else if (error.getErrorMessage().contains("TFR_10072")) {
                            startStepUpAuthentication();
                            handled = true;
                        }
                    }
                    checkErrorCode = !handled;
                    break;
                }
                case 1067: {
                    if (!isUnauthorized(error)) {
                        // A failed scheduled-transfer fetch replaces the current dialog with
                        // server error dialog 97, whose OK button restores the swiped row.
                        dismissDialog();
                        showDialog(97);
                        handled = true;
                    }
                    break;
                }
                case 1061: {
                    if (!isUnauthorized(error)) {
                        recipientLoader.onRecipientsLoadError(msg.arg1, error);
                        handled = true;
                    }
                    break;
                }
                case 1062: {
                    if (!isUnauthorized(error)) {
                        recipientLoader.onRecipientDetailsError(msg.arg1, AppSession.getInstance().getError(msg.arg2));
                        handled = true;
                    }
                    break;
                }
                case 1063: {
                    if (!isUnauthorized(error)) {
                        recipientLoader.onDeleteRecipientError(msg.arg1, AppSession.getInstance().getError(msg.arg2));
                        handled = true;
                    }
                    break;
                }
                default: {
                    checkErrorCode = true;
                    break;
                }
            }
            // The code mapping runs only when msg.arg1 is 2008. A code extracted from the message
            // with errorCodePattern takes priority over the container's own error code.
            if (checkErrorCode) {
                transferInProgress = false;
                if (msg.arg1 == 2008 && error != null && !isUnauthorized(error)) {
                    String code = TransferUtils.extractErrorCode(error.getErrorMessage(), TransferUtils.errorCodePattern);
                    ErrorInfo errorInfo = getErrorInfo(code == null ? error.getErrorCode() : code);
                    if (errorInfo != null) {
                        showError(errorInfo.getMessage(), errorInfo.getTitleResId());
                        handled = true;
                    }
                }
            }
        }
        // Errors not handled here go to the superclass, and the button is enabled again on every
        // path.
        if (!handled) {
            super.handleErrorMessage(msg);
        }
        //Always set it to true on Error.
        setTransferButtonEnabled(true);
    }

    public final ErrorInfo getErrorInfo(String errorCode) {
        // Returns null when the code is empty or has no localized text. Codes listed in
        // overpay_error_codes get the overpayment title, and the rest get the generic Sorry title.
        if (!TextUtils.isEmpty(errorCode)) {

            String strValue = localizeErrorCode(errorCode);

            if (!TextUtils.isEmpty(strValue)) {
                List<String> overpayErrorCodeList = Arrays.asList(getResources().getStringArray(R.array.overpay_error_codes));
                if (overpayErrorCodeList.contains(errorCode)) {
                    return new ErrorInfo(R.string.overpayment_error_amount_incorrect_dialog_title, strValue);
                }

                return new ErrorInfo(R.string.AlertTitle_Sorry, strValue);
            }
        }
        return null;
    }

    /**
     * Immutable pair of a title resource and a message, returned by getErrorInfo for
     * handleErrorMessage.
     */
    public static class ErrorInfo {
        public final int titleResId;
        public final String message;

        public ErrorInfo(int titleResId, String message) {
            this.titleResId = titleResId;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public int getTitleResId() {
            return titleResId;
        }
    }

    public final void openTransferDetail() {
        // fromAccount must be set. The destination extras come from the account when one is
        // selected, otherwise from the recipient, and the recipient's nickname is added in its own
        // extra. The fragment finishes after the activity starts.
        Intent transferDetail = new Intent(context, TransferDetailActivity.class);
        transferDetail.putExtra("from Account", TransferUtils.getAccountDisplayName(fromAccount));
        transferDetail.putExtra("Transfer Account", transferAmount);
        transferDetail.putExtra("displayFromAccNumber", fromAccount.getDisplayAccNumber());

        if (null != toRecipient) {
            transferDetail.putExtra("RECIPIENTNICKNAME", toRecipient.getNickName());
        }

        if (null != toAccount) {
            transferDetail.putExtra("to Account", TransferUtils.getAccountDisplayName(toAccount));
            transferDetail.putExtra("displayToAccNumber", toAccount.getDisplayAccNumber());
        } else if (null != toRecipient) {
            transferDetail.putExtra("to Account", toRecipient.getIntraFIRecipientName());
            transferDetail.putExtra("displayToAccNumber", toRecipient.getDisplayAccountNumber());
        }
        startActivity(transferDetail);
        finishFragment();
    }

    public final void startStepUpAuthentication() {
        // The in-progress guard is cleared so the submission can run again. The URL comes from the
        // stored user configuration, and request code 100 is handled in onActivityResult.
        transferInProgress = false;
        Intent intent = new Intent(getHostContext(), StepUpAuthenticationActivity.class);
        String stepUpAuthenticationTransferUrl = ((UserConfigurationDataContainer) AppSession.getInstance()
                .getDataContainer(UserConfigurationDataContainer.class.getName())).getStepUpAuthenticationTransferUrl();
        intent.putExtra("KEY_SSO_WEBVIEW_TITLE", Utils.getStringResource(R.string.NavBarTitle_Step_Up_Authentication));
        intent.putExtra("KEY_SSO_REQUEST_URL", stepUpAuthenticationTransferUrl);
        stepUpStarted = true;
        startActivityForResult(intent, 100);
    }


    @Override
    public void onDestroy()
    {
        // Without a handler, later sends are skipped; a sheet still open is closed through
        // resetSelectionState.
        handler4 = null;
        if(bottomSheetDialog != null)
        {
            resetSelectionState();
        }
        super.onDestroy();
    }
    @Override
    public void onPause() {
        // Removes the listener registered in onResume, so cache updates reach this fragment only
        // while it is resumed.
        Utils.getCachedInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            // The cutoff check runs here when intra-FI transfers are off or the first check has
            // already run, and only while the fragment tagged "f0" is visible. Exceptions in this
            // block are caught so the rest of onResume still runs.
            if (!IntraFIRecipientsUtils.INSTANCE.isIntraFITransferEnabled() || !pendingCallSignCheck) {
                subscriptionEditLaunched = false;
                Fragment fragment =
                        (TransferAmountFragment) getParentFragmentManager().findFragmentByTag("f0");
                if (fragment != null && !fragment.isHidden() && TransferUtils.isPastCutoff()) {
                    pendingCallSignCheck = false;
                    showCutoffDialog();
                }
            }
        }
     catch (Exception ignore) {
        }

        // Returning from step-up closes the progress dialog left from before.
        if (stepUpStarted) {
            dismissDialog();
            stepUpStarted = false;
        }
        Utils.getCachedInstance().addListener(this);
        SharedPrefs.putInt("currentSelectedMenuId", R.drawable.icon_transfers);
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The selection flags and indices are saved instead of the objects; refreshAccountsView
        // rebinds the objects from them.
        outState.putBoolean(FROM_ITEM_SELECTED_BOOL, fromItemSelected);
        outState.putBoolean(TO_ITEM_SELECTED_BOOL, toItemSelected);
        outState.putInt(FROM_ITEM_SELECTED, fromItemIndex);
        outState.putInt(TO_ITEM_SELECTED, toItemIndex);
        outState.putBoolean(VERIFY_SOURCE_FUND_BOOL, verifySourceFunds);

        outState.putSerializable(TRANSFER_OVERPAYMENT_TYPE, overpaymentOption);
        outState.putString(SELECTED_TO_ACCOUNT_TYPE, selectedToAccountType);
        outState.putBoolean(SHOW_OVERPAYMENT_ROW, overpaymentRowShown);
        outState.putBoolean(TRANSFER_BUTTON_ENABLED_KEY, transferButtonEnabled);
        outState.putBoolean(TRANSFER_IN_PROGRESS_KEY, transferInProgress);
        outState.putBoolean(IS_HELOC_SELCTED_BOOL, helocSelected);
        outState.putDouble(ENTERED_AMOUNT, enteredAmount);
        Dialog dialog = bottomSheetDialog;
        // The sheet type is saved only while the sheet is showing, so a closed sheet is not
        // reopened.
        if (dialog != null && dialog.isShowing()) {
            outState.putInt(BOTTOM_SHEET_TYPE_KEY, sheetType);
        }
        // The amount comes from the control when it has text, otherwise "0.00".
        String amount = "0.00";
        if (amountControl != null) {
            final String tmp = amountControl.getAmountString();
            if (!kotlin.text.StringsKt.isBlank(tmp)) {
                amount = tmp;
            }
        }
        outState.putString(TRANSFER_AMOUNT, amount);
        outState.putBoolean(AMOUNT_ENTERED, amountEntered);
        outState.putString(TRANSFER_FEE, transferFee);

        if (deleteTarget != null) {
            outState.putParcelable(DELETE_TARGET_KEY, deleteTarget);
        }

        if (recipientLoader != null) {
            recipientLoader.saveLoadState(outState);
        }

        // The marked recipient row is saved only while a sheet is open; findPendingRemoveRow
        // itself also requires the recipient sheet.
        if (sheetType > 0) {
            RowTrackingStruct saveRow = findPendingRemoveRow();
            if (saveRow != null) {
                outState.putParcelable(BOTTOM_SHEET_REMOVE_ROW, saveRow);
            }
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // In transfer-accounts mode, a stale command triggers a load and the view waits for
        // onAccountsLoaded (index 1115); otherwise the stored data is shown at once.
        final boolean needAccountInfo = AccountsLauncher.useTransferAccounts();
        if (needAccountInfo) {
            accountInfoCommand = createAccountInfoCommand();
            if (accountInfoCommand.needsRefresh()) {
                loadAccountInfo();
                // Do not refresh the accounts view yet; response will trigger it.
                return;
            }
        }
        refreshAccountsView();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setTitleBarVisibility(View.VISIBLE);
        restoreState(savedInstanceState);
        initViews(savedInstanceState);
        restoreSelectionFromArguments();

        // When Utils.isEpoxyEnabled() is true, a CallSign session is started with a key built from
        // the encoded user id; submissions later pass its session id to callSignTracker.
        if (Utils.isEpoxyEnabled()) {
            CallSignHelper cs = CallSignHelper.INSTANCE;
            cs.startSession(cs.buildUserKey(EncodingUtils.encode(UserSession.getUserId())), cs.getApplicationKey(), cs.getEnvironment());
        }
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // modernUi is decided first because the layout, the view casts and the styling all depend
        // on it.
        modernUi = Utils.isModernUiFeatureEnabled("Transfers");

        if (modernUi) {
            rootView = wrapInflater(inflater).inflate(R.layout.transfer_amount_layout_modern_ui, container, false);
            applyTabletMargins();
            setTitleBarVisibility(View.INVISIBLE);
        } else {
            rootView = wrapInflater(inflater)
                    .inflate(R.layout.transfer_amount_layout, container, false);
            setTitleBarVisibility(View.VISIBLE);
        }

        // brandingTheme has to be set before initViews, which uses it for the modern text colours.
        brandingTheme = MUIBrandingManager.INSTANCE.getTheme(MUIBrandingManager.PreferredTheme.LIGHT);
        restoreState(savedInstanceState);
        initViews(savedInstanceState);
        restoreSelectionFromArguments();
        // These values are read after restoreState because restoreState resets them.
        if (savedInstanceState != null) {
            this.recipientLoader.restoreLoadState(savedInstanceState);
            deleteTarget = (RowTrackingStruct) savedInstanceState.getParcelable(DELETE_TARGET_KEY);
            transferInProgress = savedInstanceState.getBoolean(TRANSFER_IN_PROGRESS_KEY);
        }
        return rootView;
    }

    private void applyTabletMargins() {
        // Card padding and side margins are applied only on tablets in landscape, to both the
        // transfer container and the empty-account layout.
        if (ActivityUtils.isTablet()) {
            if (Utils.isLandscape()) {
                int margin = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);

                CardView cardView = (CardView) rootView.findViewById(R.id.transfer_container_card_layout);
                cardView.setUseCompatPadding(true);

                View container = (LinearLayout) rootView.findViewById(R.id.transfer_container);
                ViewGroup.MarginLayoutParams containerLayoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                containerLayoutParams.setMargins(margin, 0, margin, 0);
                container.setLayoutParams(containerLayoutParams);

                View no_acc_layout = rootView.findViewById(R.id.no_account_layout);
                ViewGroup.MarginLayoutParams no_acc_layoutParams = (ViewGroup.MarginLayoutParams) no_acc_layout.getLayoutParams();
                no_acc_layoutParams.setMargins(margin, 0, margin, 0);
                no_acc_layout.setLayoutParams(no_acc_layoutParams);
            }
        }
    }

    public void applyModernTextColors() {
        // Labels use the secondary text colour and values the primary; all use the body font at
        // weight 400.
        styleLabelText((TextView) findView(R.id.tr_srt_config_label));
        styleLabelText((TextView) findView(R.id.tr_from_label));
        styleAccentText((TextView) findView(R.id.tr_from_top_line));
        styleLabelText((TextView) findView(R.id.tr_from_middle_line));
        styleLabelText((TextView) findView(R.id.tr_from_bottom_line));
        styleLabelText((TextView) findView(R.id.tr_from_regd_line));
        styleLabelText((TextView) findView(R.id.tr_to_label));
        styleAccentText((TextView) findView(R.id.tr_to_top_line));
        styleLabelText((TextView) findView(R.id.tr_to_middle_line));
        styleLabelText((TextView) findView(R.id.tr_to_bottom_line));
        styleLabelText((TextView) findView(R.id.tr_to_payoff_amount_line));
        styleLabelText((TextView) findView(R.id.tr_amount_label));
        styleAccentText(amountControl);
        helocWarning.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
        styleLabelText((TextView) findView(R.id.tr_transfer_type_label));
        styleAccentText((TextView) findView(R.id.tr_transfer_type_input));
        styleLabelText((TextView) findView(R.id.tr_memo_label));
        styleAccentText(memoText);
        memoText.setTextColor(brandingTheme.getTextColors().getPrimary());
        memoText.setTypeface(brandingTheme.getBodyFont().getTypeface(400));

    }

    public void styleLabelText(TextView view) {
        view.setTextColor(brandingTheme.getTextColors().getSecondary());
        view.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
    }

    public void styleAccentText(TextView view) {
        view.setTextColor(brandingTheme.getTextColors().getPrimary());
        view.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
    }

    public void applyTransferButtonStyle() {
        // A new rounded background is created on each call, and the tint list supplies the
        // colours, so enabled and disabled states follow the theme.
        final GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(BrandingStyles.INSTANCE.getButtonCornerRadius());
        transferButton.setBackground(background);
        transferButton.setTextColor(brandingTheme.getButtonTextColor());
        transferButton.setTypeface(brandingTheme.getBodyFont().getTypeface(500));
        transferButton.setBackgroundTintList(brandingTheme.getButtonColorStateList());
    }

    public CharSequence buildAmountDescription() {
        // Joins the amount label and the spoken amount with "\r", then appends the HELOC warning
        // when hasHelocWarning is true.
        String amountString = getAmountString();
        StringBuilder builder =
                new StringBuilder(Utils.getStringResource(R.string.Transfer_amount) + "\r" +
                        AccessibilityHelper.formatAmountForSpeech(amountString));
        if(hasHelocWarning()) {
            builder.append(TransferUtils.getHelocWarning());
        }
        return builder.toString();
    }

    public void refreshAmountDescription() {
        // Shows the HELOC warning with matching text and description when it applies, and hides it
        // otherwise.
        amountRow.setContentDescription(
                buildAmountDescription());
        if(hasHelocWarning()) {
            helocWarning.setText(TransferUtils.getHelocWarning());
            helocWarning.setContentDescription(TransferUtils.getHelocWarning());
            helocWarning.setVisibility(View.VISIBLE);
        } else {
            helocWarning.setVisibility(View.GONE);
        }
    }

    public boolean hasHelocWarning() {
        // True only when the selected source is a home equity loan and TransferUtils provides
        // warning text.
        return helocSelected && TransferUtils.getHelocWarning() != null;
    }

    public final void showNoAccountsIfEmpty() {
        // A list whose only account has status "CLOSED" in any case counts as empty. For example,
        // a single account with status "closed" shows the empty-account layout.
        final List<Account> accounts = getAccountList(accountDetails);
        if (accounts == null || accounts.isEmpty() || (accounts.size() == 1 &&
                accounts.get(0).getAccountStatus().equalsIgnoreCase("CLOSED"))) {
            View no_acc_layout = findView(R.id.no_account_layout);
            if (!modernUi) {
                TextView noDataline1txt = (TextView) no_acc_layout.findViewById(R.id.no_data_line_1);
                TextView noDataline2txt = (TextView) no_acc_layout.findViewById(R.id.no_data_line_2);
                noDataline2txt.setText(Utils.getStringResource(R.string.no_account_found));
                noDataline1txt.setVisibility(View.GONE);
            }
            transferContainer.setVisibility(View.GONE);
            no_acc_layout.setVisibility(View.VISIBLE);
        }
    }

    public void showTransferFeeAndConfirmation(View view, Context context) {
        // The fee row appears only when transferFee is set. Its icon is tinted and its text parsed
        // as HTML with flag 0, the legacy mode. The confirmation message scroll view is shown only
        // in portrait.
        if (!TextUtils.isEmpty(transferFee)) {
            TextView feeText = (TextView) view.findViewById(R.id.transfer_fee_text);
            Drawable alertIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_alert_transfer_fee, null);
            if (alertIcon != null) {
                alertIcon.setColorFilter(ContextCompat.getColor(context, R.color.transfer_alert_icon),
                        PorterDuff.Mode.SRC_ATOP);
            }
            feeText.setCompoundDrawablesWithIntrinsicBounds(alertIcon, null, null, null);
            feeText.setText(Html.fromHtml(Utils.getFormattedString(R.string.dialog_transfer_fee_text, transferFee), 0));
            view.findViewById(R.id.transfer_fee_row).setVisibility(View.VISIBLE);
        }
        String confirmationMessage = TransferUtils.getConfirmationMessage();
        if (!TextUtils.isEmpty(confirmationMessage)) {
            TextView messageText = (TextView) view.findViewById(R.id.confirmation_message_text);
            messageText.setText(confirmationMessage);
            messageText.setVisibility(View.VISIBLE);
            if (!Utils.isLandscape()) {
                view.findViewById(R.id.confirmation_message_scroll).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Tracks intra-FI recipient loading in loadState: 0 not started, 1 requested, 2 loaded, 3
     * failed. Reads and writes lock on the LOAD_MANAGER_STATE_KEY string.
     */
    public final class RecipientLoadManager implements LoadRecipientsCommand.Listener {

        public int loadState = 0;

        /**
         * Check if the load manager is loaded appropriately, and if it isn't,
         * perform the correct action to fulfill and fix the load.
         */
        public void loadRecipients() {
            // States 0 and 2 request recipients when the cached list is empty, and otherwise
            // settle at 2. State 1 moves to 2 without a new request. State 3 retries only when the
            // list is empty. Nothing happens when intra-FI transfers are off.
            IntraFIRecipientsUtils intraFIRecipientsUtils = IntraFIRecipientsUtils.INSTANCE;
            if (intraFIRecipientsUtils.isIntraFITransferEnabled()) {
                List<?> recipients = intraFIRecipientsUtils.getIntraFIRecipientsList();
                synchronized(LOAD_MANAGER_STATE_KEY) {
                    switch (loadState) {
                        case 0:
                        case 2: {
                            if (recipients.size() <= 0) {
                                requestRecipients();
                            } else {
                                loadState = 2;
                                recipients.size();
                            }
                            break;
                        }
                        case 1: {
                            recipients.size();
                            loadState = 2;
                            break;
                        }
                        case 3: {
                            if (recipients.size() == 0) {
                                requestRecipients();
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }

            }
        }

        /**
         * Checks if the recipient load state is currently successful or not.
         *
         * @return true if the state is completed, false otherwise.
         */
        public boolean isLoaded() {
            return ((2 == loadState) || (3 == loadState));
        }

        /**
         * Checks if the last loading attempt was a failure.
         *
         * @return true if there was a failure, false otherwise.
         */
        public boolean isLoadFailed() {
            return 3 == loadState;
        }

        /** Shows the recipients again, loading them when they are not loaded yet. */
        public void refresh() {
            loadRecipients();
        }

        public final void requestRecipients() {

            // State 1 is set before the request so that the rows show a loading row. The command
            // path uses index 1061 and reports to this listener; the other path goes through
            // handleInfoObj.
            if (Utils.isEpoxyEnabled()) {
                loadState = 1;
                LoadRecipientsCommand command = new LoadRecipientsCommand(requireContext(), this);
                executeCommand(command, R.string.loading_recipients_message, 1061);
            } else {
                IntraFIRecipientInfoObj infoObj = new IntraFIRecipientInfoObj(1061);
                infoObj.setFIID(Utils.getStringResource(R.string.fiid));
                infoObj.setFICustomerId(
                        AppSession.getInstance().getProductUserGuid());
                loadState = 1;
                handleInfoObj(infoObj, true);
            }
        }

        public void addNewRecipient() {
            // A new recipient is added only once the list is loaded (state 2); the selection is
            // then posted as message 6 with recipient type 1.
            boolean tryParentSelect = false;

            final IntraFIRecipientsUtils intraFIRecipientsUtils = IntraFIRecipientsUtils.INSTANCE;
            final IntraFIRecipientBaseDataContainer recipient = (IntraFIRecipientBaseDataContainer) intraFIRecipientsUtils.getNewIntraFIRecipient();
            if (recipient != null) {
                synchronized(LOAD_MANAGER_STATE_KEY) {
                    if (2 == loadState) {
                        if (!intraFIRecipientsUtils.addRecipient(recipient)) {
                            recipient.getId();
                        }
                        tryParentSelect = true;
                    }
                }
            }
            if (tryParentSelect) {
                sendNewRecipient(1, recipient.getId());
            }
        }

        public boolean removeRecipient(int type, String id) {
            boolean unselectMatch = false;
            synchronized(LOAD_MANAGER_STATE_KEY) {
                // Removes only recipients (type 1) from a loaded list, and keeps the removed
                // container for deleteRecipient. Returns whether the cached list changed.
                if ((2 == loadState) && (1 == type)) {
                    final IntraFIRecipientsUtils intraFIRecipientsUtils = IntraFIRecipientsUtils.INSTANCE;
                    pendingDeleteRecipient =  intraFIRecipientsUtils.findRecipient(id);
                    unselectMatch = intraFIRecipientsUtils.removeRecipient(pendingDeleteRecipient);
                }
            }
            return unselectMatch;
        }

        /**
         * Allow an external component to notify an established load manager that the recipient
         * data has been updated to cause another parent change notification.
         */
        public void onRecipientsLoaded() {
            // Marks the list loaded and posts message 1, so an open recipient sheet rebuilds its
            // rows.
            IntraFIRecipientsUtils intraFIRecipientsUtils = IntraFIRecipientsUtils.INSTANCE;
            if (intraFIRecipientsUtils.isIntraFITransferEnabled()) {
                synchronized(LOAD_MANAGER_STATE_KEY) {
                    loadState = 2;
                    intraFIRecipientsUtils.getIntraFIRecipientsList().size();
                }
                sendAccountsReady();
            }
        }

        /**
         * Response from the server after attempting to load recipients.
         *
         * @param latest the error data sent from the server, can be null
         */
        public void onRecipientsLoadError(int errorState, ErrorDataContainer latest) {
            // State 3 drops the recipient container and posts message 2; the rebuilt rows then
            // show the recipient error row.
            if (latest != null) {
                latest.getErrorType();
                latest.getHttpStatusCode();
                latest.getErrorCode();
                latest.getErrorMessage();
                latest.getStatusMessage();
            }
            synchronized(LOAD_MANAGER_STATE_KEY) {
                loadState = 3;
                AppSession.getInstance().removeDataContainer(IntraFIRecipientsDataContainer.class.getName());
            }
            sendAccountsError();
        }

        /**
         * Allow an external source to restore our previous load state (due to getting reclaimed).
         *
         * @param savedState bundle with the previous state to read from
         */
        public void restoreLoadState(Bundle savedState) {
            // The state saved by saveLoadState is read back in onCreateView after restoreState.
            loadState = savedState.getInt(LOAD_MANAGER_STATE_KEY);
        }

        /**
         * Allow an external source to save our state (due to the possibility of reclaim)
         *
         * @param stateToSave bundle that needs to be used to save our state
         */
        public void saveLoadState(Bundle stateToSave) {
            synchronized(LOAD_MANAGER_STATE_KEY) {
                stateToSave.putInt(LOAD_MANAGER_STATE_KEY, loadState);
            }
        }

        public void onDeleteRecipientError(int errorState, ErrorDataContainer latest) {
            if (latest != null) {
                latest.getErrorType();
                latest.getHttpStatusCode();
                latest.getErrorCode();
                latest.getErrorMessage();
                latest.getStatusMessage();
            }
        }

        public void onRecipientDetailsError(int errorState, ErrorDataContainer latest) {
            if (latest != null) {
                latest.getErrorType();
                latest.getHttpStatusCode();
                latest.getErrorCode();
                latest.getErrorMessage();
                latest.getStatusMessage();
            }
            // A failed lookup of a single recipient closes the progress dialog and shows an alert;
            // the load state is unchanged.
            dismissDialog();
            AlertDialogUtils.showAlert(getActivity(), R.string.AlertTitle_Sorry,
                    R.string.intra_fi_unable_to_load_recipient);
        }

        @Override
        public void onIntraFiError(ErrorResponse  error) {
            dispatchSystemError(error, "IntraFI Epoxy Error");
        }

        @Override
        public void onRecipientsResponse(RecipientsResponseModel response) {
            // The response list becomes a recipients container in AppSession before
            // handleBackNavigation runs.
            if (response != null) {
                EpoxyIntraFIRecipientsResponse recipientsResponse =
                        IntraFIRecipientsUtils.INSTANCE.createIntraFIRecipientsResponse(response.getRecipientsList());
                AppSession.getInstance().putDataContainer(recipientsResponse);
                handleBackNavigation();
            }
        }
    }

    public final void deleteRecipient(String id) {
        // With Utils.isEpoxyEnabled() the command is built from pendingDeleteRecipient and runs
        // under index 1063; otherwise the id of deleteTarget is sent. The removal is tracked for
        // any non-empty id.
        if (!TextUtils.isEmpty(id)) {
            if (Utils.isEpoxyEnabled()) {
                if (pendingDeleteRecipient != null ) {
                    EpoxyIntraFIRecipientResponse ifr = (EpoxyIntraFIRecipientResponse) pendingDeleteRecipient;
                    DeleteRecipientCommand deleteCommand = new DeleteRecipientCommand(requireContext(), buildRecipientParams(ifr), this);
                    executeCommand(deleteCommand, R.string.deleting_recipient_message, 1063);
                }
            } else {
            IntraFIRecipientInfoObj infoObj = new IntraFIRecipientInfoObj(1063);
            infoObj.setFIID(Utils.getStringResource(R.string.fiid));
            infoObj.setFICustomerId(AppSession.getInstance().getProductUserGuid());
            infoObj.setRecipientId(deleteTarget.getId());
            handleInfoObj(infoObj, true);
            }
            AnalyticsTracker.trackState(IfsAppState.TRANSFER_RECIPIENT_REMOVED);
        }
    }

    public final Map<String, String> buildRecipientParams(EpoxyIntraFIRecipientResponse pendingDeleteRecipient) {
        // Returns an empty map for a null recipient; otherwise the map holds the recipient's id,
        // account id, nickname and pass code under the keys shown.
        Map<String, String> recipientParams = new HashMap<>();
        if (pendingDeleteRecipient != null) {
            recipientParams.put("recipientId", pendingDeleteRecipient.getId());
            recipientParams.put("recipientAccountNumber", pendingDeleteRecipient.getAccountId());
            recipientParams.put("recipientNickname", pendingDeleteRecipient.getNickName());
            recipientParams.put("recipientLastname", pendingDeleteRecipient.getPassCode());
        }
        return recipientParams;
    }

    public void onRecipientEvent(RecipientEvent event) {
        // Looks up a recipient by id under index 1062. The command response arrives in
        // onRecipientDetails, and the other path completes in onPendingRefresh, which adds the new
        // recipient.
        String recipientId = event.getRecipientId();
        if (!TextUtils.isEmpty(recipientId)) {
            if (Utils.isEpoxyEnabled()) {
                executeCommand(new RecipientLookupCommand(requireContext(), recipientId, this),
                        R.string.loading_recipient_message, 1062);
            } else {
                IntraFIRecipientInfoObj infoObj = new IntraFIRecipientInfoObj(1062);
                infoObj.setFIID(Utils.getStringResource(R.string.fiid));
                infoObj.setFICustomerId(AppSession.getInstance().getProductUserGuid());
                infoObj.setRecipientId(recipientId);
                handleInfoObj(infoObj, false);
            }
        }
    }

    /**
     * Runs the fragment's UI updates on the main looper through a weak reference, so messages that
     * arrive after the fragment has been collected do nothing. Messages 1, 2 and 5 refresh
     * recipients, 3 also clears the destination, 6 selects a new recipient and 99 speaks a
     * message.
     */
    public static class TransferHandler extends Handler {

        public WeakReference<TransferAmountFragment> fragment;

        public TransferHandler() {
            super(Looper.getMainLooper());
        }

        public void setFragment(WeakReference<TransferAmountFragment> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            final TransferAmountFragment endAnimationFragment = fragment.get();
            if (endAnimationFragment != null) {
                switch (msg.what) {
                    case 1:
                    case 2: {
                        endAnimationFragment.refreshRecipients();
                        break;
                    }
                    case 3: {
                        endAnimationFragment.refreshRecipients();
                        endAnimationFragment.clearToSelection();
                        break;
                    }
                    case 5: {
                        endAnimationFragment.refreshRecipients();
                        break;
                    }
                    case 6: {
                        Bundle data = msg.getData();
                        if (data != null) {
                            endAnimationFragment.selectRecipient(
                                    data.getInt(NEW_RECIPIENT_TYPE_KEY),
                                    data.getString(NEW_RECIPIENT_ID_KEY));
                        }
                        break;
                    }
                    case 99: {
                        Bundle data = msg.getData();
                        if (data != null) {
                            endAnimationFragment.announceMessage(
                                    data.getString("ACCESSIBILITY_STRING_KEY"));
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onAddRecipientClicked() {
        // The sheet is closed first. The add-recipient screen is started from the host activity
        // with request code 99, so its result goes to the activity rather than to onActivityResult
        // here.
        resetSelectionState();
        Intent intent = new Intent(getHostContext(), AddIntraFIRecipientActivity.class);
        requireActivity().startActivityForResult(intent, 99);
    }

    /**
     * Adds the intra fi recipients.
     *
     * @param accounts the accounts
     */
    public void addIntraFIRecipients(List<TransferItem> accounts) {
        IntraFIRecipientsUtils intraFIRecipientsUtils = IntraFIRecipientsUtils.INSTANCE;
        // A loaded list appends the recipients and restores the saved swipe mark once. A failed
        // load appends error row 92, and any other state appends a loading row.
        if (intraFIRecipientsUtils.isIntraFITransferEnabled()) {
            if (recipientLoader.isLoaded() && !recipientLoader.isLoadFailed()) {
                intraFIRecipientsUtils.addRecipientsToTransferList(accounts);
                if (pendingRemoveRow != null) {
                    markRecipientSelected(accounts, pendingRemoveRow);
                    pendingRemoveRow = null;
                }
            } else {
                if (recipientLoader.isLoadFailed()) {
                    TransferUtils.addMessageRow(accounts, 92, Utils.getStringResource(R.string.intra_fi_error_recipients));
                } else {
                    TransferUtils.addLoadingRow(accounts);

                }

            }
        }
    }

    @Override
    public void onRecipientSelected(TransferItem row) {
        // A swiped recipient becomes deleteTarget. Without scheduled transfers, or with
        // Utils.isEpoxyEnabled(), the delete dialog is shown directly. Otherwise the cached
        // subscriptions decide, and when none are cached they are fetched and onPendingRefresh
        // chooses the dialog.
        if ((RECIPIENT_SELECTED == sheetType) && (currentRows != null) && (accountListAdapter != null)) {
            deleteTarget = new RowTrackingStruct(row.getType(), row.getId(), row.getName());

            if (!TransferUtils.isScheduledTransferEnabled()) {
                showRecipientDialog(true);
            } else if (TransferUtils.isScheduledTransferEnabled() && Utils.isEpoxyEnabled()) {
                showRecipientDialog(true);
            } else {
                Subscriptions subs = TransferUtils.getSubscriptions();

                if (subs != null) {
                    showRecipientDialog(subs.getUnexpiredSubscriptionCountForRecipientTransfer(
                            TransferUtils.TransferType.LUCKY_TRANSFER.name(), row.getId()) == 0);
                } else {
                    // fetch the subscriptions first; the dialog is chosen once they arrive
                    requestScheduledTransferCheck();
                }
            }
        }
    }

    @Override
    public void onRowClicked(int side, TransferItem row) {
        // The sheet is closed first. Account rows on side 100 set the source and the HELOC flag
        // from the account type name, account rows on side 101 set the destination account, and
        // recipient rows set the recipient. Other row types, such as message or loading rows, are
        // ignored.
        resetSelectionState();
        int type = row.getType();
        if (type == 0) {
            if (side == TO_ACCOUNT_SELECTED) {
                bindSelectedRow(row, side);
                setHelocSelected(row.getAccountTypeName().equals(Account.AccountTypeEnum.HOME_EQUITY_LOAN.name()));
            } else if (side == RECIPIENT_SELECTED) {
                selectToAccountRow(side, row);
            }
        } else if (type == 1) {
            selectRecipientRow(side, row);
        }
    }

    private void submitTransferByType(TransferMoneyRequestBody transferRequestBody, int transferType) {
        // The request index and loading message are derived from the transfer code. Test-transfer
        // types go to PostTestTransferMoneyCommand, which carries no request id; the rest go to
        // PostTransferMoneyCommand.
        int command = TransferUtils.getRequestIndex(transferType);
        int id = TransferUtils.getLoadingMessageId(transferType);

        TransferUtils.TransferType type = TransferUtils.getTransferType(transferType, overpaymentOption);

        if (TransferUtils.isTestTransfer(type)) {
            type.name();
            submitAccountTransfer(command, id, transferRequestBody);
        } else {
            type.name();
            submitTransferWithBody(command, id, transferRequestBody);
        }
    }

    /**
     * Submit transfer with a pre-built body and request ID.
     */
    private void submitTransferWithBody(int commandId, int stringId,
                                        TransferMoneyRequestBody transferRequestBody) {
        // Sends the confirmed transfer with requestId2. When CallSign is enabled and has a
        // session, its id is handed to callSignTracker before the command runs.
        PostTransferMoneyCommand postTransferMoneyCommand =
                new PostTransferMoneyCommand(requireContext(), "true", requestId2, transferRequestBody,
                        this);

        CallSignHelper cs = CallSignHelper.INSTANCE;
        if(cs.isEnabled() && !TextUtils.isEmpty(cs.getSessionId())){
            callSignTracker.setSessionId(cs.getSessionId());
        }

        executeCommand(postTransferMoneyCommand, stringId, commandId);
    }

    private TransferMoneyRequestBody buildTransferBody(int transferCode, String toAccountId,
                                                       String toRecipientId) {
        // The amount is parsed from getCleanAmount, and the type code, payment option and category
        // are all derived from the same code and overpayment option.
        return new TransferMoneyRequestBody(
                Double.parseDouble(getCleanAmount()),
                fromAccount.getAcctIdentifier(),
                getTransferMemo(),
                TransferUtils.getTransferTypeCode(TransferUtils.getTransferType(transferCode, overpaymentOption)),
                TransferUtils.getPaymentOptionCode(TransferUtils.getPaymentOption(overpaymentOption)),
                TransferUtils.getTransferCategory(TransferUtils.getTransferType(transferCode, overpaymentOption)),
                toAccountId,
                toRecipientId);
    }

    private String getTransferMemo() {
        // Returns "" when memos are disabled or the field is empty.
        final boolean isTransferMemoEnabled = memoConfiguration.isTransferMemoEnabled();

        return isTransferMemoEnabled && !TextUtils.isEmpty(memoText.getText())
                ? getMemoText(memoText.getText())
                : "";
    }

    private void submitAccountTransfer(int commandId, int stringId, TransferMoneyRequestBody transferRequestBody) {
        PostTestTransferMoneyCommand postTransferMoneyCommand =
                new PostTestTransferMoneyCommand(requireContext(), "true",
                        transferRequestBody,
                        this);

        CallSignHelper cs = CallSignHelper.INSTANCE;
        if(cs.isEnabled() && !TextUtils.isEmpty(cs.getSessionId())){
            callSignTracker.setSessionId(cs.getSessionId());
        }

        executeCommand(postTransferMoneyCommand, stringId, commandId);
    }

    @Override
    public void onCollapseFinished() {
        // When a swipe removal finishes, the matching row is looked up in the open recipient
        // sheet, and the destination is cleared too if that recipient is currently selected. A
        // recipient actually removed from the cache is deleted on the server. deleteTarget is
        // cleared before message 3 (clear destination) or 5 (refresh) is posted.
        if (deleteTarget != null) {
            boolean found = false;
            boolean clearToSide = false;
            if ((RECIPIENT_SELECTED == sheetType) && (currentRows != null)) {
                for (Iterator<TransferItem> rows = currentRows.iterator(); !found && rows.hasNext(); ) {
                    TransferItem check = rows.next();
                    if ((check.getType() == deleteTarget.getType()) && check.getId().equals(deleteTarget.getId())) {
                        deleteTarget.getId();
                        if ((toRecipient != null) && check.getId().equals(toRecipient.getId())) {
                            clearToSide = true;
                        }
                        found = true;
                    }
                }
            }
            RecipientLoadManager loader = recipientLoader;
            if (loader != null && loader.removeRecipient(deleteTarget.getType(), deleteTarget.getId())
                    && (1 == deleteTarget.getType())) {
                deleteRecipient(deleteTarget.getId());
            }
            deleteTarget = null;
            if (found) {
                if (clearToSide) {
                    handler4.sendEmptyMessage(3);
                } else {
                    handler4.sendEmptyMessage(5);
                }
            }
        }
    }

    public List<TransferItem> getFromAccountRows() {
        // Builds source rows from the accounts filtered for side 100, and adds message row 91 when
        // none qualify.
        List<Account> accounts = getFilteredAccounts(TO_ACCOUNT_SELECTED);
        List<TransferItem> rows = new ArrayList<>(accounts.size());
        TransferUtils.addAccountRows(rows, accounts, TO_ACCOUNT_SELECTED);
        if (rows.isEmpty()) {
            TransferUtils.addMessageRow(rows, 91, Utils.getStringResource(R.string.no_eligible_account));
        }
        return rows;
    }

    public List<TransferItem> getToRecipientRows() {
        // Destination rows list accounts first, then recipients or a loading or error row. Message
        // row 91 is added only when there are no eligible accounts.
        List<Account> accounts = getFilteredAccounts(RECIPIENT_SELECTED);
        List<TransferItem> rows = new ArrayList<>(accounts.size());

        TransferUtils.addAccountRows(rows, accounts, RECIPIENT_SELECTED);
        if (rows.isEmpty()) {
            TransferUtils.addMessageRow(rows, 91, Utils.getStringResource(R.string.no_eligible_account));
        }
        addIntraFIRecipients(rows);

        return rows;
    }


    public final List<Account> getFilteredAccounts(int listMode) {
        // The filter is applied to the stored container each call, using the current
        // verifySourceFunds setting.
        return FeatureFlags.filterAccounts(getAccountList(getStoredAccountDetails()), listMode, verifySourceFunds);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the step-up screen. Result 101 resubmits as a confirmed transfer, 0
        // (cancelled) only closes the dialog, and any other code shows the server error.
        if (100 == requestCode) {
            stepUpStarted = false;
            if (101 == resultCode) {
                submitTransferOrOverpayment();
            } else if (resultCode != 0) {
                showErrorById(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
            } else {
                dismissDialog();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean validateTransferInput() {
        // Checks run in this order: source, destination, amount entered, empty amount, minimum,
        // balance or maximum, same account, intra-FI limit. A missing selection opens the matching
        // row instead of showing an error. For example, with a minimum of "1.00", an amount of
        // "0.50" shows the minimum message.
        boolean isInputValid = false;

        String amtString = getTransferAmountValue();
        float fAmt = 0;

        try {
            fAmt = Float.parseFloat(amtString);
            isInputValid = true;
        } catch (Exception e) {
            isInputValid = false;
        }

        if (!fromItemSelected) {
            isInputValid = false;
            fromRow.performClick();
        } else if (!toItemSelected) {
            isInputValid = false;
            toRow.performClick();
        } else if (!amountEntered) {
            isInputValid = false;
            amountRow.performClick();
        } else if (TextUtils.isEmpty(amtString)) {
            isInputValid = false;
            showErrorWithTitle(Utils.getFormattedString(R.string.Invalid_ammount_filled,
                    Utils.formatCurrency(Utils.getStringResource(R.string.transfer_min_amount))), R.string.Dialog_Information_Title);
        } else if (fAmt < Float.parseFloat(Utils.getStringResource(R.string.transfer_min_amount))) {
            isInputValid = false;
            showErrorWithTitle(Utils.getFormattedString(R.string.Invalid_ammount_filled,
                    Utils.formatCurrency(Utils.getStringResource(R.string.transfer_min_amount))), R.string.Dialog_Information_Title);
        } else if (validateAmountLimits(fAmt)) {
            isInputValid = false;
        } else if (isSameAccount()) {
            isInputValid = false;
            showErrorById(R.string.Select_dif_account,
                    R.string.Dialog_Information_Title);
        } else if (exceedsIntraFiLimit(fAmt)) {
            isInputValid = false;
            showErrorById(R.string.transfer_limit_exceeds, R.string.Dialog_Information_Title);
            TransferUtils.logTransferLimitExceeded(
                    TransferUtils.getErrorKey(R.string.transfer_limit_exceeds),
                    fromAccount.getDisplayAccNumber(),
                    getTransferAmountValue());
        }
        return isInputValid;
    }

    /**
     * Checks if an overpayment was done or not; if overpayment then return overpayment amount
     * otherwise return transfer amount string
     * @return String value of overpayment or transfer amount
     */
    public String getTransferAmountValue() {
        // Pay to zero uses the held amount with currency and commas removed, such as "0.01"; any
        // other option reads the control.
        if (TransferUtils.isPayToZero(overpaymentOption)) {
            return transferAmount.replace(Utils.getCurrencyFormat(), "")
                    .replace(",", "").trim();
        }

        return getAmountString();
    }

    public void setMemoText(String mText){
        if (memoText != null && !TextUtils.isEmpty(mText)) {
            memoText.setText(mText);
        }
    }


    /**
     * Load payoff amount boolean.
     *
     * @return success result of doing payoff
     */
    public final boolean loadPayOffAmount() {
        // Copies the payoff from the stored response into transferAmount and a formatted
        // overpaymentAmount, and returns false when the response or payoff is missing. The
        // in-progress guard is cleared in both cases.
        boolean payOffAmountResult = false;
        transferInProgress = false;

        if (Utils.isEpoxyEnabled()) {
            EpoxyTransferResponse transferResponse = (EpoxyTransferResponse) AppSession.getInstance()
                    .getDataContainer(EpoxyTransferResponse.class.getName());
            if (transferResponse != null && !TextUtils.isEmpty(transferResponse.getToAcctPayOffAmount())) {
                payOffAmountResult = true;
                transferAmount = transferResponse.getToAcctPayOffAmount();
                overpaymentAmount = Utils.formatCurrency(
                        transferResponse.getToAcctPayOffAmount());
            }
        } else {
            TransferDetailDataContainer transferDetailDataContainer = (TransferDetailDataContainer) AppSession.getInstance()
                    .getDataContainer(TransferDetailDataContainer.class.getName());
            if (transferDetailDataContainer != null && !TextUtils.isEmpty(transferDetailDataContainer.getToAcctPayOffAmount())) {
                payOffAmountResult = true;
                transferAmount = transferDetailDataContainer.getToAcctPayOffAmount();
                overpaymentAmount = Utils.formatCurrency(
                        transferDetailDataContainer.getToAcctPayOffAmount());
            }
        }
        return payOffAmountResult;
    }

    /**
     * On payoff result.
     *
     * @param payOffAmountRes payoff amount result
     */
    public final void onPayoffResult(boolean payOffAmountRes) {

        // A payoff amount goes through full validation before the confirmation; without one the
        // server error is shown. The button is enabled again either way.
        if (payOffAmountRes) {
            if (validateTransferInput()) {
                showConfirmationDialog();
            }
        } else {
            showErrorById(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
        }
        setTransferButtonEnabled(true);
    }

    public final boolean isSameAccount() {
        // False when there is no source or when the destination is a recipient, since toAccount is
        // then null.
        return (null != fromAccount) && fromAccount.equals(toAccount);
    }

    /**
     * Show confirmation dialog.
     */
    public void showConfirmationDialog() {
        showDialog(104);
    }

    public final void applyPayoffAmount(Account acc) {
        // Prefills the minimum payment, otherwise the next payment, otherwise "0.00"; only the
        // first two set amountEntered.
        transferAmount = acc.getMinimumPaymentAmount();
        final String nextPmtAmt = acc.getNextPayment();

        if (!TextUtils.isEmpty(transferAmount)) {
            amountEntered = true;
        } else if (!TextUtils.isEmpty(nextPmtAmt)) {
            amountEntered = true;
            transferAmount = nextPmtAmt;
        } else {
            transferAmount = "0.00";
        }

        amountControl.setVisibility(View.VISIBLE);
        amountControl.setAmount(transferAmount);
    }

    /**
     * @return the current account list regardless of server call timing
     */
    public static AccountDetailsDataContainer getStoredAccountDetails() {
        // The container is chosen by account mode, matching the one filled by onAccountsLoaded or
        // the account details request.
        if (AccountsLauncher.useTransferAccounts()) {
            return (TransfersAccountsContainer) AppSession.getInstance()
                    .getDataContainer(TransfersAccountsContainer.class.getName());
        } else {
            return (AccountDetailsDataContainer) AppSession.getInstance()
                    .getDataContainer(AccountDetailsDataContainer.class.getName());
        }
    }

    /**
     * Reverts memo edits that fail a configured validator. beforeTextChanged keeps the old text,
     * and afterTextChanged detaches the watcher while it puts that text back, so the reset does
     * not run the watcher again.
     */
    public static class MemoValidationWatcher implements TextWatcher {
        public CharSequence previousText;
        public final EditText editText;
        public final View descriptionView;
        public final String label;

        public MemoValidationWatcher(EditText editText, View descriptionView) {
            this.editText = editText;
            this.descriptionView = descriptionView;
            label = descriptionView != null ? Utils.getStringResource(R.string.transfer_memo_label) : "";
        }

        /**
         * Each non-empty pattern must match the whole text. For example, with "[A-Za-z ]*", typing
         * "a1" fails. A null or empty validator list accepts any text.
         */
        public final boolean isValid(CharSequence text) {
            List<TransferConfiguration.ValidatorConfiguration> validators = ConfigProvider.getConfig(TransferConfiguration.class)
                    .getTransferMemoConfiguration().getValidators();
            boolean valid = true;
            if (validators != null && !validators.isEmpty()) {
                for (int i = 0; i < validators.size(); i++) {
                    String validatorPattern = validators.get(i).getValidatorPattern();
                    if (!TextUtils.isEmpty(validatorPattern)
                            && !Pattern.compile(validatorPattern).matcher(text).matches()) {
                        valid = false;
                    }
                }
            }
            return valid;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            editText.removeTextChangedListener(this);
            // Input rejected by a validator is replaced by the text from before the change
            if (!isValid(editable) && !TextUtils.isEmpty(editable.toString())) {
                editText.setText("");
                editText.append(previousText);
            }
            View view = descriptionView;
            if (view != null) {
                // Keeps the memo row's spoken description as the label, "\r", and the current
                // text.
                view.setContentDescription(label.concat("\r" + editText.getText()));
            }
            editText.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            // Saved before each change so that afterTextChanged can put it back.
            previousText = sequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    }
    
}
