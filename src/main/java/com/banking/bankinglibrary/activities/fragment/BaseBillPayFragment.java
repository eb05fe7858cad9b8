/*
 * Holds the bill payment form's shared state in public fields that subclasses read and write. The
 * host is kept in onAttach, the layout is inflated in onCreateView, and bindViews must run before
 * loadInitialData because the latter fills those views. Each picker row goes through openSheet,
 * which builds a list in createBottomSheetView and routes taps to getItemClickListener. The open
 * sheet's id and the date survive recreation through onSaveInstanceState and restoreState. The
 * abstract hooks let a subclass supply the confirm action, react once the dialog is filled, reopen
 * a pending sheet and submit the payment.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayExpeditedOptionsInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.AppContext;
import com.banking.bankinglibrary.utils.BillPaySettings;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.session2.AppSession;
import billing.AmountOptions;

/**
 * The bill payment form BillPayFragment builds on: the payee and the account to pay from, each
 * picked in a sheet from the scheduled bills answer the session keeps (BillPayActivity asks for
 * it before bill pay shows), the amount (picked in a sheet, or typed), the date and a memo. A
 * valid form opens the confirmation dialog (1001), whose confirm button schedules the payment.
 * Service answers come to handleServiceMessage, failures to onRequestError.
 */
public abstract class BaseBillPayFragment extends BaseBankingFragment {

    /**
     * Sheet ids share one space with the amount sheet (1002) and the confirmation dialog (1001);
     * whichever is open is stored in pendingDialogId.
     */
    public static final int PAYEE_SHEET = 1005;
    public static final int ACCOUNT_SHEET = 1006;

    /**
     * Set in onAttach; kept for subclasses.
     */
    public Activity hostActivity;
    public Payee selectedPayee;
    public FundingAccount fromAccount;
    public EBill selectedEBill;
    public BusinessDate selectedBusinessDate;
    /** The picked date in milliseconds; below zero for the next business day. */
    public long selectedDateTime = -1L;
    /**
     * Becomes true once the user picks a day in the date picker; needsDateRefresh reports its
     * opposite.
     */
    public boolean dateSelected;
    /**
     * Only when this is set and an e-bill is chosen does scheduleStandardPayment send a bill id.
     */
    public boolean payingEBill;
    public boolean amountInputShown;
    /**
     * Below zero when no sheet is open. It is saved with the instance state so the sheet can
     * reopen.
     */
    public int pendingDialogId = -1;
    public Selector payeeSelector;
    public Selector fromAccountSelector;
    public TextView amountSelector;
    public MoneyControl amountInput;
    public EditText memoInput;
    public TextView deliveryDateValue;
    public TextView deliveryFeeValue;
    public View payButton;
    /**
     * Rebuilt each time the amount sheet opens, so its positions match the rows of that list.
     */
    public List<AmountOptions.Option> amountOptions = new ArrayList<>();
    /**
     * The most recently shown sheet; dismissBottomSheet closes it.
     */
    public BottomSheetDialog bottomSheet;

    /** A row that shows what was picked for it; the id of the pick is kept. */
    public static class Selector {
        public final TextView view;
        /**
         * Null after a reset such as resetForm's, which clears the pick.
         */
        public String selectedId;

        public Selector(TextView view) {
            this.view = view;
        }

        /**
         * Keeps the id and shows the label together, so the row's text always matches the id it
         * holds.
         */
        public void select(String id, String label) {
            selectedId = id;
            view.setText(label);
        }

        public void setEnabled(boolean enabled) {
            view.setEnabled(enabled);
        }

        public String getSelectedPayeeId() {
            return selectedId;
        }

        /**
         * Returns the same id as getSelectedPayeeId; which one to call depends only on which row
         * the Selector stands for.
         */
        public String getSelectedAccountId() {
            return selectedId;
        }
    }

    public abstract DialogInterface.OnClickListener getDialogConfirmListener();

    public abstract void onDialogShown(int dialogId, Dialog dialog);

    public abstract void handlePendingAction();

    public abstract void restorePaymentState();

    public abstract void submitPaymentDetails(String accountId, String payeeId, String amount, Date paymentDate, String memo, String billId);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = wrapInflater(inflater).inflate(R.layout.bill_pay_fragment, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    public void bindViews(View view) {
        payeeSelector = new Selector(view.findViewById(R.id.bill_pay_payee_selector));
        // The payee and account rows open their sheets. The amount row opens sheet 1002.
        payeeSelector.view.setOnClickListener(v -> openSheet(PAYEE_SHEET));
        fromAccountSelector = new Selector(view.findViewById(R.id.bill_pay_account_selector));
        fromAccountSelector.view.setOnClickListener(v -> openSheet(ACCOUNT_SHEET));
        amountSelector = view.findViewById(R.id.bill_pay_amount_selector);
        amountSelector.setOnClickListener(v -> openSheet(1002));
        amountInput = view.findViewById(R.id.bill_pay_amount_input);
        memoInput = view.findViewById(R.id.bill_pay_memo_input);
        deliveryDateValue = view.findViewById(R.id.bill_pay_date_value);
        // Taken from getPayClickListener, so a subclass override of it also changes what the date
        // row does.
        deliveryDateValue.setOnClickListener(getPayClickListener());
        deliveryFeeValue = view.findViewById(R.id.bill_pay_delivery_fee_value);
        payButton = view.findViewById(R.id.bill_pay_button);
    }

    /** The payees and the accounts to pay from are those of the scheduled bills answer; the date starts at the next business day. */
    public void loadInitialData() {
        // With selectedDateTime still at -1 this resolves to the next business day; after a
        // restore it resolves the saved date.
        onDateChanged(BillPaySettings.getBusinessDate(selectedDateTime));
        List<FundingAccount> accounts = getFundingAccounts();
        // A single account to pay from is chosen for the user, but only when none is chosen yet.
        if (fromAccount == null && accounts.size() == 1) {
            selectAccount(accounts.get(0));
        }
        updatePayButton();
    }

    public final ScheduledBillDataContainer getScheduledBills() {
        return (ScheduledBillDataContainer) AppSession.getInstance().getDataContainer(ScheduledBillDataContainer.class.getName());
    }

    public final List<Payee> getPayees() {
        // Without a scheduled bills answer in the session, both lists are empty instead of null.
        return getScheduledBills() != null ? getScheduledBills().getPayees() : new ArrayList<>();
    }

    public final List<FundingAccount> getFundingAccounts() {
        return getScheduledBills() != null ? getScheduledBills().getFundingAccounts() : new ArrayList<>();
    }

    public final void selectAccount(FundingAccount account) {
        fromAccount = account;
        // Choosing an account does not update the pay button itself; callers such as the account
        // sheet do that.
        fromAccountSelector.select(account.getId(), account.getNickName());
    }

    public void setPayee(Payee payee) {
        selectedPayee = payee;
        payeeSelector.select(payee.getPayeeId(), payee.getPayeeName());
        updatePayButton();
    }

    public void onDateChanged(BusinessDate date) {
        selectedBusinessDate = date;
        // The millis are stored so that the date picker, a restore or selectStandardDelivery can
        // start again from this date.
        selectedDateTime = date.getDate().getTime();
        deliveryDateValue.setText(date.getDisplayDate());
    }

    public final void pickDate() {
        Calendar day = Calendar.getInstance();
        // The picker opens on the form's current date. The chosen year, month and day replace the
        // date but keep its time of day.
        day.setTimeInMillis(selectedDateTime);
        new DatePickerDialog(getActivity(), (picker, year, month, dayOfMonth) -> {
            day.set(year, month, dayOfMonth);
            dateSelected = true;
            // The picked day is mapped through BillPaySettings.getBusinessDate before it becomes
            // the form's date.
            onDateChanged(BillPaySettings.getBusinessDate(day.getTimeInMillis()));
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
    }

    public final String getDateLabel() {
        // The send-on payment model uses the send-on label; every other model uses the deliver-by
        // label.
        return Utils.getStringResource(BillPayConfiguration.BillPayPaymentModel.SEND_ON == BillPaySettings.getPaymentModel()
                ? R.string.bill_pay_send_on_label : R.string.bill_pay_deliver_by_label);
    }

    /** Paying needs a payee and an account to pay from. */
    public void updatePayButton() {
        // Called at load, after a payee or account change and after a reset, so the button follows
        // both picks.
        payButton.setEnabled(selectedPayee != null && fromAccount != null);
    }

    /** The delivery date row's listener: the date picker (BillPayFragment offers the delivery options first when there are some). */
    public View.OnClickListener getPayClickListener() {
        // Subclasses override this to change what the date row does.
        return v -> pickDate();
    }

    /** The amount must be above zero; otherwise the app's error shows. */
    public boolean validateForm() {
        Money amount = new Money();
        amount.setAmount(amountInput.getAmountString());
        // A missing payee or account fails too, and shows the same invalid-amount message.
        if (selectedPayee == null || fromAccount == null || !AppContext.isAmountValid(amount)) {
            showError(Utils.getStringResource(R.string.bill_pay_invalid_amount), R.string.AlertTitle_Sorry);
            return false;
        }
        return true;
    }

    public final void openSheet(int sheetId) {
        // The id is stored before the sheet shows, so a recreation while it is open saves which
        // sheet to reopen.
        pendingDialogId = sheetId;
        showBottomSheet(createBottomSheetView(sheetId));
    }

    /** The sheet of payees, accounts or amounts (1002): a list whose rows go to getItemClickListener. */
    public View createBottomSheetView(int sheetId) {
        List<String> labels = new ArrayList<>();
        if (sheetId == PAYEE_SHEET) {
            for (Payee payee : getPayees()) {
                labels.add(payee.getPayeeName());
            }
        } else if (sheetId == ACCOUNT_SHEET) {
            for (FundingAccount account : getFundingAccounts()) {
                labels.add(account.getNickName());
            }
        } else {
            amountOptions.clear();
            // With a last payment the list is the last-payment row, then "other amount"; without
            // one it is "other amount" alone. For a payee whose last payment is 25.00, position 0
            // is 25.00 and position 1 is the empty amount.
            if (selectedPayee != null && selectedPayee.getLastPaymentAmount() != null) {
                amountOptions.add(new AmountOptions.Option(Utils.getFormattedString(R.string.bill_pay_last_payment_amount,
                        selectedPayee.getLastPaymentAmount()), selectedPayee.getLastPaymentAmount()));
            }
            amountOptions.add(new AmountOptions.Option(Utils.getStringResource(R.string.bill_pay_other_amount), ""));
            for (AmountOptions.Option option : amountOptions) {
                labels.add(option.getLabel());
            }
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
        // The row positions follow the same lists that the click listener indexes into, so
        // position N is the Nth payee, account or option.
        list.setOnItemClickListener(getItemClickListener(sheetId));
        return list;
    }

    public AdapterView.OnItemClickListener getItemClickListener(int elementId) {
        return (parent, view, position, id) -> {
            // Dismissing resets pendingDialogId, so a sheet that was picked from is not reopened
            // after recreation.
            dismissBottomSheet();
            if (elementId == PAYEE_SHEET) {
                setPayee(getPayees().get(position));
                // The payee's delivery (1031): its answer resets the date and asks for the payee's expedited options.
                sendRequest(new BillPayExpeditedOptionsInfoObj(1031, selectedPayee.getPayeeId()));
            } else if (elementId == ACCOUNT_SHEET) {
                selectAccount(getFundingAccounts().get(position));
                // Needed here because selectAccount does not refresh the pay button.
                updatePayButton();
            } else if (elementId == 1002) {
                // Either amount row shows the input. Only the last-payment row, at position 0 when
                // there are two options, fills it; "other amount" leaves it to be typed.
                amountInput.setVisibility(View.VISIBLE);
                amountInputShown = true;
                if (amountOptions.size() > 1 && position == 0) {
                    amountInput.setAmount(selectedPayee.getLastPaymentAmount());
                }
            }
        };
    }

    public final AmountOptions.Option getAmountOption(int position) {
        return amountOptions.get(position);
    }

    public void showBottomSheet(View view) {
        // A new sheet is made each time; only the last one is kept for dismissal.
        bottomSheet = new BottomSheetDialog(getActivity());
        bottomSheet.setContentView(view);
        bottomSheet.show();
    }

    public void dismissBottomSheet() {
        pendingDialogId = -1;
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }

    public final void showEBillAmount(String amount) {
        // Shows the input and fills it with the e-bill's amount, as picking the last-payment row
        // does.
        amountInput.setVisibility(View.VISIBLE);
        amountInputShown = true;
        amountInput.setAmount(amount);
    }

    public final void selectStandardDelivery() {
        // Re-resolves the current date, which drops any expedited date and goes back to the
        // standard delivery date.
        onDateChanged(BillPaySettings.getBusinessDate(selectedDateTime));
    }

    public final void scheduleStandardPayment() {
        // The date sent is the resolved business date, not the raw picked millis.
        submitPaymentDetails(fromAccount.getId(), selectedPayee.getPayeeId(), amountInput.getAmountString(), selectedBusinessDate.getDate(),
                memoInput.getText().toString(), payingEBill && selectedEBill != null ? selectedEBill.getBillId() : null);
    }

    public void resetFields() {
        // Clears only the amount and hides the fee; payee, account and date stay.
        amountInput.reset();
        deliveryFeeValue.setVisibility(View.GONE);
    }

    public void resetForm() {
        resetFields();
        memoInput.setText("");
        selectedPayee = null;
        // A null id clears the pick, and the prompt text shows in the payee row.
        payeeSelector.select(null, Utils.getStringResource(R.string.bill_pay_choose_payee));
        updatePayButton();
    }

    /** The payee's current details (1083). */
    public final BaseInfoObj buildPayeeRequest(String payeeId, AppSession session) {
        // Request 1083, sent at priority 1.
        BillPayBaseInfoObj request = new BillPayBaseInfoObj(1083);
        request.setPriority(1);
        return request;
    }

    /** A payment picked elsewhere shows its payee in the form. */
    public final void applyPaymentSelection(String payeeId) {
        // Every payee whose id matches is set in turn, so the last match is the one shown.
        for (Payee payee : getPayees()) {
            if (payee.getPayeeId().equals(payeeId)) {
                setPayee(payee);
            }
        }
    }

    public final boolean needsDateRefresh() {
        // True until the user picks a date, so an automatic date change does not override the
        // user's choice.
        return !dateSelected;
    }

    public final void clearBusinessDates() {
        // Back to -1, so the next getBusinessDate call resolves the next business day again.
        selectedDateTime = -1L;
    }

    public final void setDialogValue(View dialogView, int id, String value) {
        ((TextView) dialogView.findViewById(id)).setText(value);
    }

    public final void showDeliveryDateRow(View dialogView, String date) {
        // The delivery date row is hidden in the dialog's layout until this makes it visible.
        dialogView.findViewById(R.id.bill_pay_dialog_delivery_date_row).setVisibility(View.VISIBLE);
        setDialogValue(dialogView, R.id.bill_pay_dialog_delivery_date_value, date);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Only the confirmation dialog is built here. Other ids go to the base class.
        if (id != 1001) {
            return super.onCreateDialog(id);
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.bill_pay_confirm_title)
                .setView(getLayoutInflater().inflate(R.layout.bill_pay_confirm_dialog, null))
                .setPositiveButton(R.string.bill_pay_confirm_button, getDialogConfirmListener())
                .setNegativeButton(R.string.cancel, null).create();
        // Its views are filled before it shows.
        dialog.create();
        return dialog;
    }

    @Override
    public void onDialogPrepared(int id, Dialog dialog) {
        super.onDialogPrepared(id, dialog);
        if (id == 1001) {
            // The dialog's views are found through its window's decor view. The dialog needs
            // selectedPayee and fromAccount to be set, or filling it throws.
            View view = dialog.getWindow().getDecorView();
            setDialogValue(view, R.id.bill_pay_dialog_payee_value, selectedPayee.getPayeeName());
            setDialogValue(view, R.id.bill_pay_dialog_account_value, fromAccount.getNickName());
            setDialogValue(view, R.id.bill_pay_dialog_amount_value, Utils.formatCurrency(amountInput.getAmountString()));
        }
        // Called for every prepared dialog, so subclasses can add their own rows after the base
        // ones are filled.
        onDialogShown(id, dialog);
    }

    public final void sendRequest(BaseInfoObj request) {
        // Always passes true for the flag that sendBackgroundRequest takes from its caller.
        handleInfoObj(request, true);
    }

    public final void sendBackgroundRequest(BaseInfoObj request, boolean fromScreenResume) {
        handleInfoObj(request, fromScreenResume);
    }

    @Override
    public void dispatchMessage(Message message) {
        // Every service answer goes to the overridable handleServiceMessage first.
        handleServiceMessage(message);
    }

    public void handleServiceMessage(Message message) {
        // Calls the base dispatchMessage directly. Calling this class's dispatchMessage would loop
        // back here.
        super.dispatchMessage(message);
    }

    @Override
    public void handleErrorMessage(Message message) {
        // Errors go through onRequestError, which subclasses override; the default reaches the
        // base error handling.
        onRequestError(message);
    }

    public void onRequestError(Message message) {
        super.handleErrorMessage(message);
    }

    public void restoreState(Bundle savedInstanceState) {
        // The defaults mean no saved date, not picked by the user, and no open sheet; the keys
        // match onSaveInstanceState.
        selectedDateTime = savedInstanceState.getLong("BILL_PAY_DATE", -1L);
        dateSelected = savedInstanceState.getBoolean("BILL_PAY_DATE_SELECTED");
        pendingDialogId = savedInstanceState.getInt("BILL_PAY_PENDING_SHEET", -1);
        // The date and lists are loaded before handlePendingAction, so a reopened sheet has data
        // and the date row is filled.
        loadInitialData();
        handlePendingAction();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves exactly the three values that restoreState reads back.
        outState.putLong("BILL_PAY_DATE", selectedDateTime);
        outState.putBoolean("BILL_PAY_DATE_SELECTED", dateSelected);
        outState.putInt("BILL_PAY_PENDING_SHEET", pendingDialogId);
    }
}
