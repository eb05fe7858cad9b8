package com.banking.bankinglibrary.activities.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillQuery;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillInfoObj;
import com.banking.bankinglibrary.utils.AppContext;
import com.banking.bankinglibrary.utils.BillPaySettings;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.session2.AppSession;

/**
 * BaseBillPayFragment's payment form for a payment that already exists (EditBillPaymentFragment):
 * the payee with its details and its e-bill, the account to pay from, the amount, the date (picked
 * in a date picker whose changes go to createDateChangedListener) and the memo. Sheet picks go to
 * createItemClickListener and service answers to onResponse, so the subclass can follow them; the
 * confirmation dialog (1001) hands the form to submitPayment.
 */
public abstract class BaseBillPaymentFragment extends BaseBillPayFragment {

    /** Whether the payee of the payment was found and set. */
    public boolean payeeLoaded;
    public TextView payeeDetailsView;
    public View removeBillerButton;
    public View dateContainer;
    public View datePlaceholder;
    public TextView dateText;

    public abstract void submitPayment(String fundingId, String payeeId, String amount, Date paymentDate, String memo, String supplierBillId);

    /** The memo field's watcher, which the subclass attaches once the memo is filled in. */
    public abstract TextWatcher createMemoTextWatcher();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = wrapInflater(inflater).inflate(R.layout.bill_payment_edit_fragment, container, false);
    }

    public void initViews(View v) {
        bindViews(v);
        payeeDetailsView = v.findViewById(R.id.bill_pay_payee_details);
        removeBillerButton = v.findViewById(R.id.bill_pay_remove_biller_btn);
        dateContainer = v.findViewById(R.id.bill_pay_date_container);
        datePlaceholder = v.findViewById(R.id.bill_pay_date_placeholder);
        dateText = deliveryDateValue;
        datePlaceholder.setOnClickListener(getPayClickListener());
    }

    /** The form starts from the scheduled bills answer, as a new payment's does. */
    public void setupForm() {
        loadInitialData();
    }

    public Payee findPayeeById(String payeeId) {
        return AppContext.getPayee(payeeId);
    }

    /** The account to pay from of the scheduled bills answer with that id, or null. */
    public FundingAccount findFundingAccount(String accountId) {
        for (FundingAccount account : getFundingAccounts()) {
            if (account.getId().equals(accountId)) {
                return account;
            }
        }
        return null;
    }

    /** The first account to pay from, or null when there is none. */
    public FundingAccount getDefaultFundingAccount() {
        List<FundingAccount> accounts = getFundingAccounts();
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    public void setFundingAccount(FundingAccount account) {
        if (account != null) {
            selectAccount(account);
        }
        updatePayButton();
    }

    public void setAmount(String amount) {
        showEBillAmount(amount);
    }

    @Override
    public void setPayee(Payee payee) {
        super.setPayee(payee);
        payeeDetailsView.setText(TextUtils.isEmpty(payee.getPayeeAccNumber()) ? "" : Utils.maskAccountNumber(payee.getPayeeAccNumber()));
    }

    /** Shown but not to be changed: greyed and not clickable. */
    public void applyReadOnlyStyle(View view) {
        view.setEnabled(false);
        view.setAlpha(0.5f);
    }

    /** The payee's unpaid e-bill (1007); its answer is the e-bills container. */
    public BaseInfoObj createBillsRequest(String payeeId, AppSession session) {
        BillQuery.Filter filter = new BillQuery.Filter();
        List<BillQuery.Filter.Id> payeeIds = new ArrayList<>();
        payeeIds.add(new BillQuery.Filter.Id(payeeId));
        filter.setPayeeIds(payeeIds);
        BillQuery query = new BillQuery();
        query.setFilter(filter);
        return new BillPayEBillInfoObj(1007, query);
    }

    public boolean hasBills() {
        return selectedPayee != null && AppContext.getEBill(selectedPayee.getPayeeId()) != null;
    }

    /** The payee's e-bill becomes the form's. */
    public void processBills() {
        selectedEBill = AppContext.getEBill(selectedPayee.getPayeeId());
    }

    /** The e-bill's amount due and due date show under the payee. */
    public void showBills() {
        EBill bill = selectedEBill;
        payeeDetailsView.setText(Utils.getFormattedString(R.string.bill_pay_ebill_due, Utils.formatCurrency(bill.getDueAmount()), bill.getDueDate()));
    }

    /** The date row opens a date picker at the form's date; each change goes to createDateChangedListener. */
    @Override
    public View.OnClickListener getPayClickListener() {
        return v -> {
            Calendar day = Calendar.getInstance();
            if (selectedDateTime >= 0) {
                day.setTimeInMillis(selectedDateTime);
            }
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().init(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), createDateChangedListener());
            dialog.show();
        };
    }

    /** The picked day, at its start, becomes the payment's date. */
    public DatePicker.OnDateChangedListener createDateChangedListener() {
        return (picker, year, month, dayOfMonth) -> {
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(year, month, dayOfMonth);
            dateSelected = true;
            onDateChanged(BillPaySettings.getBusinessDate(day.getTimeInMillis()));
            dateContainer.setVisibility(View.VISIBLE);
            datePlaceholder.setVisibility(View.GONE);
        };
    }

    public AdapterView.OnItemClickListener createItemClickListener(int requestCode) {
        return super.getItemClickListener(requestCode);
    }

    @Override
    public AdapterView.OnItemClickListener getItemClickListener(int elementId) {
        return createItemClickListener(elementId);
    }

    /** A service answer: the subclass handles those it asked for and passes the others on here. */
    public void onResponse(Message message) {
        super.handleServiceMessage(message);
    }

    @Override
    public void handleServiceMessage(Message message) {
        onResponse(message);
    }

    /** Confirming dialog 1001 sends the form as it stands, on the form's date. */
    @Override
    public DialogInterface.OnClickListener getDialogConfirmListener() {
        return (dialog, which) -> submitPaymentDetails(fromAccount.getId(), selectedPayee.getPayeeId(), amountInput.getAmountString(),
                new Date(selectedDateTime), memoInput.getText().toString(), selectedEBill != null ? selectedEBill.getBillId() : null);
    }

    @Override
    public void submitPaymentDetails(String accountId, String payeeId, String amount, Date paymentDate, String memo, String billId) {
        submitPayment(accountId, payeeId, amount, paymentDate, memo, billId);
    }

    @Override
    public void onDialogShown(int dialogId, Dialog dialog) {
        if (dialogId == 1001) {
            showDeliveryDateRow(dialog.getWindow().getDecorView(), deliveryDateValue.getText().toString());
        }
    }

    /** A sheet open before the screen was recreated opens again. */
    @Override
    public void handlePendingAction() {
        if (pendingDialogId == PAYEE_SHEET || pendingDialogId == ACCOUNT_SHEET || pendingDialogId == 1002) {
            openSheet(pendingDialogId);
        }
    }

    /** The form's fields come back through restoreState; nothing else is kept. */
    @Override
    public void restorePaymentState() {
    }
}
