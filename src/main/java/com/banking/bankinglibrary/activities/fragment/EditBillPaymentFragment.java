/*
 * Lets the user edit an existing scheduled bill payment. On first creation it takes the payment
 * from the launching intent's "PAYMENT" extra and requests its details; the 1091 response loads
 * them into the form, with the payee locked read-only, and also requests the payee's bills. Every
 * edit listener re-checks whether the form differs from the loaded payment and enables the update
 * button only then. submitPayment writes the form values back into the payment and sends it; the
 * 1093 response returns the updated payment to the caller with result code 205. The payment
 * survives recreation through the instance-state key "edit_bill_payment".
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.model.datacontainer.SchedulePaymentConfirmationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.model.request.beans.GetPaymentInfoObj;
import com.banking.bankinglibrary.model.request.beans.PaymentInfoObj;
import com.banking.bankinglibrary.utils.AppContext;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;
import app.session2.AppSession;
import tracking.AnalyticsTracker;
import viewmodel.FundingAccountViewModel;
import viewmodel.PayeeViewModel;

import java.util.Date;

/**
 * Fragment for editing bill pay payment
 */
public class EditBillPaymentFragment extends BaseBillPaymentFragment {
    public String paymentId;
    /**
     * Snapshot of the loaded payment that hasChanges compares the form against. It must be set
     * before updateSubmitButtonState runs, because hasChanges dereferences it.
     */
    public BillPaymentViewModel billPaymentViewModel;
    /**
     * The payment being edited. submitPayment mutates this same object before it is wrapped in the
     * update request.
     */
    public Payment payment;
    public View updatePaymentButton;
    /**
     * Bill id taken from the loaded payment. It is used when submitPayment receives no supplier
     * bill id.
     */
    public String billId;

    @Override
    public void submitPayment(String fundingId, String payeeId, String amount, Date paymentDate, String memo, String supplierBillId) {
        // Overwrites the edited payment's fields in place with the form values, then sends it as
        // an update request. An empty memo becomes "" rather than null. For the bill id, a
        // non-empty supplierBillId wins, then the stored billId, else null. For example,
        // supplierBillId "" with billId "B7" sends "B7".
        String dateApiString = DateFormatter.formatApiDate(paymentDate);
        payment.setFundingAccountId(fundingId);
        payment.setPayeeId(payeeId);
        payment.setAmount(amount);
        payment.setPaymentDate(dateApiString);
        payment.setMemo(TextUtils.isEmpty(memo) ? "" : memo);
        payment.setBillId(!TextUtils.isEmpty(supplierBillId) ? supplierBillId
                : !TextUtils.isEmpty(billId) ? billId : null);

        PaymentInfoObj paymentInfoRequest = new PaymentInfoObj(payment);
        sendRequest(paymentInfoRequest);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // setupForm runs before the payment is restored, so the form views exist when the restored
        // values are applied to them.
        super.restoreState(savedInstanceState);

        setupForm();

        // Absent when onSaveInstanceState ran while payment was still null. In that case the whole
        // block is skipped and the update button stays disabled.
        payment = savedInstanceState.getParcelable("edit_bill_payment");
        if (payment != null) {
            paymentId = payment.getPaymentId();
            billPaymentViewModel = new BillPaymentViewModel(payment);
            // Unlike loadPaymentDetails, the payee is found with findPayeeById rather than
            // AppContext.getPayee, and no bills request is sent.
            selectedPayee = findPayeeById(billPaymentViewModel.getPayeeId());
            resetFormFields();
            updateSubmitButtonState();
            if (!TextUtils.isEmpty(billPaymentViewModel.getBillId())) {
                billId = billPaymentViewModel.getBillId();
            }
            // Without this watcher, amount edits after recreation would never re-enable or disable
            // the update button.
            amountInput.addTextChangedListener(createRefreshWatcher());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before either branch, because both restoreState and the later
        // response handling write into them.
        initViews(rootView);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            // requestPaymentInfo dereferences payment, so the intent must carry a "PAYMENT" extra
            // or this path throws.
            payment = getActivityIntent().getParcelableExtra("PAYMENT");
            requestPaymentInfo();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (payment != null) {
            savedInstanceState.putParcelable("edit_bill_payment", payment);
        }
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        updatePaymentButton = v.findViewById(R.id.update_payment_btn);
        updatePaymentButton.setBackgroundTintList(ColorConfig.createColorStateList(BrandingColors.getButtonColor()));
        // Starts disabled. It is enabled only by updateSubmitButtonState once hasChanges reports a
        // difference.
        updatePaymentButton.setEnabled(false);
        updatePaymentButton.setVisibility(View.VISIBLE);
        updatePaymentButton.setOnClickListener(updatePaymentClickListener);
    }

    /**
     * Shows dialog 1001 only when validateForm passes. Invalid forms produce no dialog and no
     * request.
     */
    public View.OnClickListener updatePaymentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (validateForm()) {
                showDialogById(1001);
            }
        }
    };

    @Override
    public DatePicker.OnDateChangedListener createDateChangedListener() {
        return new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {
                // The base listener runs first, so hasChanges sees whatever state it updates
                // before the button is re-evaluated.
                EditBillPaymentFragment.super.createDateChangedListener().onDateChanged(datePicker, i, i1, i2);
                updateSubmitButtonState();
            }
        };
    }

    @Override
    public AdapterView.OnItemClickListener createItemClickListener(final int requestCode) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                EditBillPaymentFragment.super.createItemClickListener(requestCode).onItemClick(adapterView, view, position, id);
                // Of the item selections, only requestCode 1001 affects the update button's state
                // here.
                if (requestCode == 1001) {
                    updateSubmitButtonState();
                }
            }
        };
    }

    @Override
    public void onResponse(Message tokenMessage) {
        // Progress is hidden for every response, including those handled by the superclass.
        hideProgress();
        int msgCode = tokenMessage.arg1;
        // For arg1 2002, arg2 selects the handler. 1091 loads the fetched payment into the form.
        // 1093 records the edit, clears payment data and closes with the result. 1007 shows bills
        // when any exist. Any other arg1 goes to the superclass, while an unmatched arg2 under
        // 2002 is ignored.
        switch (msgCode) {
            case 2002:
                int requestCode = tokenMessage.arg2;
                switch (requestCode) {
                    case 1091:
                        SchedulePaymentConfirmationDataContainer containerDataBean = AppContext.getSchedulePaymentConfirmation();
                        // If the container or its payment is null, the form stays unloaded and the
                        // update button stays disabled.
                        if ((containerDataBean != null) &&
                                (containerDataBean.getPayment() != null)) {
                            payment = containerDataBean.getPayment();
                            loadPaymentDetails();
                        }
                        break;
                    case 1093:
                        AnalyticsTracker.trackEvent(IfsAppEvent.EDIT_BILL_PAYMENT);
                        AppContext.clearPaymentData();
                        returnToPaymentDetails();
                        break;
                    case 1007:
                        if (hasBills()) {
                            processBills();
                            showBills();
                        }
                        break;
                }
                break;
            default:
                super.onResponse(tokenMessage);
        }
    }

    @Override
    public TextWatcher createMemoTextWatcher() {
        return new TextWatcher() {
            private CharSequence previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text from before each edit so an invalid result can be reverted to it.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String currentText = s.toString();
                // An empty memo counts as valid. Any other text must pass AppContext.isValidInput,
                // or the edit is undone.
                if (TextUtils.isEmpty(currentText) || AppContext.isValidInput(currentText)) { //empty or valid input
                    updateSubmitButtonState();
                } else { //invalid input: restore the previous text
                    // The watcher is removed while reverting; otherwise setText and append would
                    // call afterTextChanged again on this same watcher. Clearing the field and
                    // then appending leaves the cursor at the end of the restored text.
                    memoInput.removeTextChangedListener(this);
                    memoInput.setText("");
                    memoInput.append(previousText);
                    memoInput.addTextChangedListener(this);
                }
            }
        };
    }

    public final TextWatcher createRefreshWatcher() {
        return new TextWatcher() {
            private CharSequence previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every amount change re-runs hasChanges, so typing the original amount back
                // disables the button again.
                updateSubmitButtonState();
            }
        };
    }

    public final void requestPaymentInfo() {
        // Asks the server for the payment by id. The reply is handled in onResponse, which
        // refreshes payment from AppContext.
        GetPaymentInfoObj paymentInfoRequest = new GetPaymentInfoObj(payment.getPaymentId());
        sendRequest(paymentInfoRequest);
    }

    public final boolean hasChanges() {
        FundingAccountViewModel fundingAccountViewModel = new FundingAccountViewModel(fromAccount);
        PayeeViewModel payeeViewModel = new PayeeViewModel(selectedPayee);
        // The typed amount is normalized with formatCurrency before being compared with
        // getAmountDigits. A raw string that differs only in formatting can therefore still count
        // as unchanged.
        String amountString = Utils.formatCurrency(amountInput.getText().toString());
        String memoString = memoInput.getText().toString();
        // Parsed the same way as selectedDateTime in loadPaymentDetails, so an untouched date
        // compares equal.
        long paymentDateLong = DateFormatter.parseDate(billPaymentViewModel.getPaymentDate()).getTime();

        // Enables Update only when at least one field differs from the loaded payment. The date
        // check is exact to the millisecond against selectedDateTime. billPaymentViewModel must
        // already be set, or this throws.
        return (!billPaymentViewModel.getPayeeId().equals(payeeViewModel.getPayeeId()) ||
                !billPaymentViewModel.getFundingAccountId().equals(fundingAccountViewModel.getFundingAccountId()) ||
                paymentDateLong != selectedDateTime ||
                !billPaymentViewModel.getAmountDigits().equals(amountString) ||
                !billPaymentViewModel.getMemoOrEmpty().equals(memoString));
    }

    public final void setMemoText(String memo) {
        // The text is set before the watcher is attached, so the initial memo is not validated.
        // Each call attaches one more watcher.
        memoInput.setText(memo);
        memoInput.addTextChangedListener(createMemoTextWatcher());
    }

    public final void loadPaymentDetails() {
        // Loads the form in a fixed order (payee, funding account, amount, date, memo, bill id)
        // and re-evaluates the button last, once every field holds the loaded values.
        if (payment != null) {
            paymentId = payment.getPaymentId();
            billPaymentViewModel = new BillPaymentViewModel(payment);
            selectedPayee = AppContext.getPayee(billPaymentViewModel.getPayeeId());
            // If the payee is not in AppContext, no payee is shown and no bills request is sent,
            // but the rest of the form still loads.
            if (selectedPayee != null) {
                setPayee(selectedPayee);
                payeeLoaded = true;
                sendRequest(createBillsRequest(selectedPayee.getPayeeId(), AppSession.getInstance()));
            }

            resetFormFields();
            TextView payeeLabel = (TextView) findView(R.id.bill_pay_to_label);
            payeeLabel.setText(Utils.getStringResource(R.string.bill_pay_to));
            applyReadOnlyStyle(payeeLabel);

            fromAccount = findFundingAccount(billPaymentViewModel.getFundingAccountId());
            if (fromAccount != null) {
                setFundingAccount(fromAccount);
            } else {
                setFundingAccount(getDefaultFundingAccount());
            }
            setAmount(billPaymentViewModel.getAmountDigits());
            amountInput.addTextChangedListener(createRefreshWatcher());

            dateContainer.setVisibility(View.VISIBLE);
            datePlaceholder.setVisibility(View.GONE);
            String localDate = billPaymentViewModel.getDisplayDate();
            dateText.setText(localDate);
            // This becomes the baseline that date edits change and that hasChanges compares
            // against.
            selectedDateTime = DateFormatter.parseDate(billPaymentViewModel.getPaymentDate()).getTime();
            // The memo field and its validating watcher are set up only when the payment has a
            // memo.
            if (billPaymentViewModel.hasMemo()) {
                setMemoText(billPaymentViewModel.getMemoOrEmpty());
            }
            if (!TextUtils.isEmpty(billPaymentViewModel.getBillId())) {
                billId = billPaymentViewModel.getBillId();
            }
            updateSubmitButtonState();
        }
    }

    public final void resetFormFields() {
        // The payee cannot be changed when editing, so its selector and details are shown
        // read-only.
        payeeSelector.setEnabled(false);
        applyReadOnlyStyle(payeeDetailsView);
        applyReadOnlyStyle(removeBillerButton);
    }

    public final void returnToPaymentDetails() {
        Payment resultPayment;
        // Without a confirmation payment, no result is set and the activity stays open.
        SchedulePaymentConfirmationDataContainer containerDataBean = AppContext.getSchedulePaymentConfirmation();
        if ((containerDataBean != null) &&
                (containerDataBean.getPayment() != null)) {
            resultPayment = containerDataBean.getPayment();
            Intent result = new Intent(getActivity(), BillPayPaymentDetailsActivity.class);
            result.putExtra("PAYMENT", resultPayment);
            // Result code 205 with the updated payment under "PAYMENT" is what the caller
            // receives.
            getActivity().setResult(205, result);
            finishActivity();
        }
    }

    @Override
    public boolean onKeyDown(int num, KeyEvent event) {
        // Back and Home both close the activity without setting a result, discarding any edits,
        // and return false. Other keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            finishActivity();
            return false;
        }
        return super.onKeyDown(num, event);
    }

    public final void updateSubmitButtonState() {
        // Requires billPaymentViewModel to be set, since hasChanges dereferences it.
        updatePaymentButton.setEnabled(hasChanges());
    }
}
