/*
 * Runs the bill-payment form, including the choice between standard, expedited electronic and
 * overnight check delivery and the payment of unpaid eBills. The chosen delivery method is kept as
 * its display label in paymentType, alongside the fee and the send and delivery dates.
 * parseDeliveryMethod turns that label back into an enum wherever the confirmation dialog, the
 * schedule request, the analytics event or the confirmation screen needs it. Service results and
 * failures arrive in handleServiceMessage and onRequestError, keyed by the request code each
 * request was built with. Two flags stop a second eBill or unpaid-eBills request from being sent
 * while one is pending. The delivery choice and both flags are saved and restored across
 * recreation.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayConfirmationActivity;
import com.banking.bankinglibrary.activities.BillPayExpeditedCheckPaymentAddressActivity;
import com.banking.bankinglibrary.activities.BillPayManageEBillActivity;
import com.banking.bankinglibrary.adapters.PaymentOptionAdapter;
import com.banking.bankinglibrary.adapters.UnpaidEBillAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.billpay.BillPayType;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.components.BannerLayout;
import com.banking.bankinglibrary.components.ListSheetBuilder;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.EBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillQuery;
import com.banking.bankinglibrary.model.datacontainer.billpay.StandardPaymentOption;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayExpeditedOptionsInfoObj;
import com.banking.bankinglibrary.model.request.beans.SchedulePaymentInfoObj;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.AppContext;
import com.banking.bankinglibrary.utils.BillPaySettings;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayEBillViewModel;

import billing.AmountOptions;
import billing.EBillBannerState;
import billing.PaymentOptionsBuilder;
import options.PaymentOption;
import app.session2.AppSession;
import tracking.AnalyticsTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment for scheduling a bill payment to a payee, including expedited delivery options and eBills.
 */
public class BillPayFragment extends BaseBillPayFragment implements BillPayActivity.PayeeListener, BillPayActivity.PaymentListener {

    /**
     * Send date of the chosen expedited option as display text; schedulePayment parses it with the
     * "MMM dd, yyyy" pattern, so it must keep that shape.
     */
    public String expeditedPaymentDate;
    /**
     * Delivery date of the chosen expedited option; getActiveDate shows it instead of the send
     * date when the payment model is DELIVER_BY.
     */
    public String expeditedDeliveryDate;
    /**
     * Fee text of the chosen option; it is shown on the form, in the confirm dialog and on the
     * confirmation screen, and is emptied by resetFields.
     */
    public String paymentFee;
    /**
     * Display label of the delivery method, not an enum name; every branch on delivery method
     * reads it through parseDeliveryMethod, and an empty value parses as UNKNOWN.
     */
    public String paymentType;
    /**
     * Built from the unpaid-eBills container at construction and rebuilt after each successful
     * 1085 response, so the banner and the unpaid sheet reflect the latest fetch.
     */
    public EBillBannerState eBillState;
    /**
     * True from the moment requestUnpaidEBills sends until the 1085 success or error arrives; it
     * is saved in instance state so a recreated fragment does not send again.
     */
    public boolean unpaidBillsRequested;
    public final String unpaidBillsRequestKey = "UNPAID_BILLS_REQUEST_STATE";
    public boolean eBillRequested;
    public final String eBillRequestKey = "EBILL_REQUEST_STATE";
    /**
     * Created lazily by updateAmountInput and only used below Android R, where
     * WindowInsetsController is not available.
     */
    public ImeHandler imeHandler;
    public TextView deliveryFeesLabel;
    public ImageView paymentOptionIcon;
    /**
     * Bound to openEBillManage, so tapping a bill in the unpaid sheet closes the sheet and opens
     * the manage screen for that bill.
     */
    public final UnpaidEBillAdapter.OnEBillSelectedListener eBillSelectListener;
    public BannerLayout bannerLayout;

    public BillPayFragment() {
        super();
        imeHandler = null;
        // AppContext is read once here, so a container that changes later is only picked up when a
        // 1085 response rebuilds this state.
        eBillState = new EBillBannerState(AppContext.getUnpaidEBillsContainer());
        unpaidBillsRequested = false;
        eBillRequested = false;
        // A method reference lets the adapter call the private openEBillManage without exposing
        // it.
        this.eBillSelectListener = this::openEBillManage;
    }

    /**
     * A null payee is ignored, so the previous payee and its eBill state stay in place when
     * AppContext has no payee for an id.
     */
    @Override
    public void setPayee(Payee payee) {
        if (payee != null) {
            super.setPayee(payee);
            // Runs after super.setPayee, since onPayeeLoaded looks the payee up through
            // selectedPayee rather than its argument.
            onPayeeLoaded(payee);
        }
    }

    @Override
    public View.OnClickListener getPayClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass: expedited payment enabled and options already cached.
                // requestExpeditedOptions clears the cache before each fetch, so during a pending
                // fetch this falls back to the base behaviour.
                if (AppContext.isExpeditedPaymentEnabled() && AppContext.hasExpeditedOptions()) {
                    promptDeliveryMethod();
                } else {
                    BillPayFragment.super.getPayClickListener().onClick(v);
                }
            }
        };
    }

    @Override
    public void onDateChanged(BusinessDate date) {
        super.onDateChanged(date);
        deliveryFeesLabel.setVisibility(View.GONE);
        paymentOptionIcon.setVisibility(View.GONE);
        // Any new date drops an earlier expedited choice: the fee label and icon are hidden, and
        // paymentType becomes the standard label.
        paymentType = getStandardOption().getDeliveryMethod();
        updatePayButton();
    }

    public final StandardPaymentOption getStandardOption() {
        String standardLabel = Utils.getStringResource(R.string.bill_pay_payment_details_delivery_method_standard_label);
        // A new option is built on each call from the current selectedDateTime, so its business
        // date follows the latest date pick.
        return new StandardPaymentOption(standardLabel, BillPaySettings.getBusinessDate(selectedDateTime));
    }

    @Override
    public DialogInterface.OnClickListener getDialogConfirmListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Progress is hidden before scheduling, because schedulePayment sends the request
                // itself and handleServiceMessage hides progress again on reply.
                hideProgress();
                schedulePayment();
            }
        };
    }

    @Override
    public void onPayeeUpdated(String payeeId, String payeeName) {
        onPayeeChanged(payeeId, payeeName);
    }

    @Override
    public void onPayeeRefreshed(String payeeId, String payeeName) {
        onPayeeChanged(payeeId, payeeName);
    }

    public final void onPayeeChanged(String payeeId, String payeeName) {
        // The form is reset before the new payee is set, so values entered for the old payee
        // cannot be carried into a payment to the new one.
        super.resetForm();
        setPayee(AppContext.getPayee(payeeId));
        sendRequest(buildPayeeRequest(payeeId, AppSession.getInstance()));
    }

    @Override
    public void onPaymentSelected(String paymentModel) {
        applyPaymentSelection(paymentModel);
    }

    @Override
    public void handlePendingAction() {
        // Reopens whichever sheet was showing when the fragment was interrupted. Sheets 1003 and
        // 1004 are rebuilt by their own methods because their content comes from live state; any
        // other positive id goes through createBottomSheetView.
        if (pendingDialogId > 0) {
            if (1003 == pendingDialogId) {
                showUnpaidEBillsSheet();
            } else if (1004 == pendingDialogId) {
                promptDeliveryMethod();
            } else {
                showBottomSheet(createBottomSheetView(pendingDialogId));
            }
        }
    }

    public final void showUnpaidEBillsSheet() {
        // Builds a titled list of the unpaid eBills held in eBillState, with dividers, and records
        // 1003 as the pending dialog so handlePendingAction can rebuild it.
        final View contentView = getLayoutInflater().inflate(R.layout.bottom_sheet_with_title, null);
        TextView title = contentView.findViewById(R.id.bottom_sheet_title);
        title.setBackgroundColor(BrandingColors.getDialogHeaderColor());
        title.setText(Utils.getStringResource(R.string.bill_pay_unpaid_ebills_label));
        RecyclerView recyclerView = contentView.findViewById(R.id.bottom_sheet_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(new UnpaidEBillAdapter(eBillState.getUnpaidEBills(), eBillSelectListener));
        // Set before showing, so the sheet can be restored if the fragment is recreated while it
        // is open.
        pendingDialogId = 1003;
        showBottomSheet(contentView);
    }

    private void openEBillManage(EBill bill) {
        // Closes the unpaid sheet first, so it is not left behind the manage screen.
        dismissBottomSheet();
        Intent openWebViewIntent = new Intent(getHostContext(), BillPayManageEBillActivity.class);
        openWebViewIntent.putExtra("PAYEE_ID", bill.getPayeeId());
        openWebViewIntent.putExtra("PAYEE_DISPLAY_NAME", bill.getPayeeName());
        openWebViewIntent.putExtra("UNPAID_BILL", bill);
        // Started through the host activity with request code 109, so the result goes to the
        // activity's onActivityResult and not to this fragment's.
        requireActivity().startActivityForResult(openWebViewIntent, 109);
    }

    /**
     * Handles a failed service request.
     *
     * @param message - the message.
     */
    @Override
    public void onRequestError(Message message) {
        // The pending request is removed for every code before the switch, so a failed request
        // never stays marked as pending.
        AppSession.getInstance().removePendingRequest(message.arg2);
        switch (message.arg2) {
            case 1090:
                // A failed options fetch with options marked unavailable falls back to standard
                // delivery by replaying the current date through onDateChanged; any other failure
                // shows the base error.
                if (AppContext.isExpeditedOptionsUnavailable()) {
                    onDateChanged(BillPaySettings.getBusinessDate(selectedDateTime));
                } else {
                    super.onRequestError(message);
                }
                break;
            // A failed payee refresh is dropped without any error handling.
            case 1083:
                break;
            case 1085:
                // The flag is cleared so the next onResume can try the unpaid-eBills fetch again;
                // no error is shown.
                unpaidBillsRequested = false;
                break;
            case 1031:
                // When expedited payment is on, this failure is handled like the 1031 success:
                // fields are reset and options are fetched again for the selected payee. When it
                // is off, nothing happens.
                if (AppContext.isExpeditedPaymentEnabled()) {
                    resetFields();
                    requestExpeditedOptions(selectedPayee.getPayeeId());
                }
                break;
            case 1079:
                // Clearing the flag lets requestEBills send again for a later payee.
                eBillRequested = false;
                super.onRequestError(message);
                break;
            default:
                super.onRequestError(message);
        }
    }

    public final void requestExpeditedOptions(String payeeId) {
        // An empty payee id sends nothing and leaves the cached options as they are.
        if (!TextUtils.isEmpty(payeeId)) {
            // The cache is cleared before sending, so hasExpeditedOptions reports false until the
            // 1090 response arrives and the pay click falls back to the base listener in the
            // meantime.
            AppContext.clearExpeditedOptions();
            BillPayBaseInfoObj jsonRequest = new BillPayExpeditedOptionsInfoObj(1090, payeeId);
            jsonRequest.setPriority(1);
            sendRequest(jsonRequest);
        }
    }

    @Override
    public void onDialogShown(int dialogId, Dialog dialog) {
        // Only dialog 1001, the one payButtonListener opens, is filled with the payment details.
        if (dialogId == 1001) {
            View dialogView = ((AlertDialog) dialog).getWindow().getDecorView().getRootView();
            if (dialogView != null) {
                fillDialogDetails(dialogView);
            }

        }
    }

    /**
     * Schedules the payment for the selected delivery method.
     */
    public final void schedulePayment() {
        String amount = amountInput.getText().toString();
        Date transferDate;
        // An empty or unrecognised paymentType parses as UNKNOWN, which matches no case, so
        // nothing is scheduled.
        BillPayType.PaymentDeliveryMethod method = parseDeliveryMethod(paymentType);
        switch (method) {
            case STANDARD_ELECTRONIC:
                // Standard payments go through scheduleStandardPayment, while expedited and
                // overnight payments go through sendSchedulePayment with the option's send date as
                // the transfer date.
                scheduleStandardPayment();
                break;
            case EXPEDITED_ELECTRONIC:
            case OVERNIGHT_CHECK:
                transferDate = DateFormatter.parse(expeditedPaymentDate, "MMM dd, yyyy");
                sendSchedulePayment(fromAccountSelector.getSelectedAccountId(), payeeSelector.getSelectedPayeeId(), amount, transferDate, memoInput.getText().toString(), method);
                break;
        }
    }

    /**
     * Matches case-insensitively against the localised labels: the standard option label first,
     * then the expedited electronic and overnight check labels. Null, empty or unmatched input
     * gives UNKNOWN.
     */
    public final BillPayType.PaymentDeliveryMethod parseDeliveryMethod(String deliveryMethod) {
        if (!TextUtils.isEmpty(deliveryMethod)) {
            String expidited_e_label = Utils.getStringResource(BillPayType.PaymentDeliveryMethod.EXPEDITED_ELECTRONIC.getStringResId()),
                    overnight_label = Utils.getStringResource(BillPayType.PaymentDeliveryMethod.OVERNIGHT_CHECK.getStringResId());
            if (deliveryMethod.equalsIgnoreCase(getStandardOption().getDeliveryMethod())) {
                return BillPayType.PaymentDeliveryMethod.STANDARD_ELECTRONIC;
            } else if (deliveryMethod.equalsIgnoreCase(expidited_e_label)) {
                return BillPayType.PaymentDeliveryMethod.EXPEDITED_ELECTRONIC;
            } else if (deliveryMethod.equalsIgnoreCase(overnight_label)) {
                return BillPayType.PaymentDeliveryMethod.OVERNIGHT_CHECK;
            }
        }
        return BillPayType.PaymentDeliveryMethod.UNKNOWN;
    }

    @Override
    public void restorePaymentState() {
        // Called from restoreState after the saved fields are read, to rebuild the on-screen
        // delivery choice from them.
        BillPayType.PaymentDeliveryMethod method = parseDeliveryMethod(paymentType);
        switch (method) {
            case STANDARD_ELECTRONIC:
                // Standard delivery is replayed only if the user had picked a date; otherwise the
                // form keeps its default.
                if (dateSelected) {
                    onDateChanged(BillPaySettings.getBusinessDate(selectedDateTime));
                }
                break;
            case EXPEDITED_ELECTRONIC:
            case OVERNIGHT_CHECK:
                // Expedited choices are re-applied with the saved fee and label. If getActiveDate
                // is empty, for example when the payment model is neither DELIVER_BY nor SEND_ON,
                // the form is left untouched.
                String date = getActiveDate();
                if (!TextUtils.isEmpty(date)) {
                    applyDeliveryChoice(date, paymentFee, paymentType);
                }
                break;
        }
    }

    /**
     * Restores the fragment state from a saved bundle.
     *
     * @param savedInstanceState Saved state
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Each key must match the key written in onSaveInstanceState. Missing values default to
        // empty, which parseDeliveryMethod maps to UNKNOWN.
        expeditedPaymentDate = savedInstanceState.getString("EXTRA_EXPEDITED_BILL_PAYMENT_DATE", "");
        expeditedDeliveryDate = savedInstanceState.getString("EXTRA_EXPEDITED_BILL_PAYMENT_DELIVERY_DATE", "");
        paymentFee = savedInstanceState.getString("bill_pay_payment_fee_selected", "");
        paymentType = savedInstanceState.getString("bill_pay_payment_type", "");
        // Runs only after all four payment fields are read, since it uses them through
        // parseDeliveryMethod and getActiveDate.
        restorePaymentState();
        unpaidBillsRequested = savedInstanceState.getBoolean(unpaidBillsRequestKey, false);
        eBillRequested = savedInstanceState.getBoolean(eBillRequestKey, false);
    }

    @Override
    public AdapterView.OnItemClickListener getItemClickListener(int elementId) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The base listener handles every selection first; list 1002 also copies the
                // chosen amount option into the amount input.
                BillPayFragment.super.getItemClickListener(elementId).onItemClick(parent, view, position, id);
                if (elementId == 1002) {
                    updateAmountInput(getAmountOption(position));
                }
            }
        };
    }

    /**
     * An option with a number shows the input, unhiding it if needed, and fills it. An option
     * without a number focuses the input and opens the keyboard so the user can type an amount.
     */
    public final void updateAmountInput(AmountOptions.Option item) {
        String amount = item.getNumber();
        if (!TextUtils.isEmpty(amount)) {
            if (amountInput.getVisibility() != View.VISIBLE) {
                amountInput.setVisibility(View.VISIBLE);
                // Records that the input was unhidden here; resetEBillState clears this flag
                // again.
                amountInputShown = true;
            }
            amountInput.setAmount(amount);
        } else {
            amountInput.requestFocus();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From Android R the keyboard is shown directly through the view's insets
                // controller; older versions post the request through ImeHandler.
                amountInput.getWindowInsetsController().show(WindowInsets.Type.ime());
            } else {
                if (imeHandler == null) {
                    imeHandler = new ImeHandler();
                }
                imeHandler.requestFocusAndShowIme(amountInput);
            }
        }
    }

    @Override
    public void resetFields() {
        // Besides the base fields, the delivery choice is cleared: paymentType becomes empty and
        // so parses as UNKNOWN until a new date or option is picked.
        super.resetFields();
        paymentType = "";
        paymentFee = "";
        deliveryFeesLabel.setVisibility(View.GONE);
        paymentOptionIcon.setVisibility(View.GONE);
    }

    public final BillQuery buildBillQuery(String payeeId) {
        BillQuery query = new BillQuery();
        BillQuery.Filter filter = new BillQuery.Filter();
        // Without a payee id the filter carries no payee list. requestUnpaidEBills passes null to
        // build a query that is not limited to one payee.
        if (!TextUtils.isEmpty(payeeId)) {
            List<BillQuery.Filter.Id> payeeIds = new ArrayList<>();
            payeeIds.add(new BillQuery.Filter.Id(selectedPayee.getPayeeId()));
            filter.setPayeeIds(payeeIds);
        }
        query.setFilter(filter);
        return query;
    }

    @Override
    public void handleServiceMessage(Message message) {
        // Progress is hidden for every message, including codes this fragment passes to the base
        // class.
        hideProgress();
        switch (message.arg1) {
            case 2002:
                switch (message.arg2) {
                    case 1007:
                        // Dates are cleared and initial data is reloaded only when
                        // needsDateRefresh reports stale business dates.
                        if (needsDateRefresh()) {
                            clearBusinessDates();
                            loadInitialData();
                        }
                        break;
                    case 1031:
                        // selectedDateTime is set to a fixed value before either path, so the
                        // standard option below and any later date use it.
                        selectedDateTime = -2L;
                        // With expedited payment on, the fields are reset and options fetched for
                        // the payee; with it off, the standard date is applied at once.
                        if (AppContext.isExpeditedPaymentEnabled()) {
                            resetFields();
                            requestExpeditedOptions(selectedPayee.getPayeeId());
                        } else if (!AppContext.isExpeditedPaymentEnabled()) {
                            onDateChanged(BillPaySettings.getBusinessDate(selectedDateTime));
                        }
                        break;
                    case 1019:
                        // For a normal payment the analytics event follows the delivery method,
                        // and UNKNOWN gives null and is not tracked. For an eBill payment the
                        // eBill event is tracked and the paid bill is dropped from local state.
                        if (!payingEBill) {
                            BillPayType.PaymentDeliveryMethod deliveryMethod = parseDeliveryMethod(paymentType);
                            IfsAppEvent eventToTrack = getEventForMethod(deliveryMethod);
                            if (eventToTrack != null) {
                                AnalyticsTracker.trackEvent(eventToTrack);
                            }
                        } else {
                            AnalyticsTracker.trackEvent(IfsAppEvent.SCHEDULE_EBILL_PAY);
                            resetEBillState();
                            AppContext.removeEBill(selectedPayee.getPayeeId());
                            // If AppContext still returns an eBill for the payee after removing
                            // it, the session's EBillsDataContainer is discarded so it is fetched
                            // again.
                            if (AppContext.getEBill(selectedPayee.getPayeeId()) != null) {
                                AppSession.getInstance().removeDataContainer(EBillsDataContainer.class.getName());
                            }
                        }
                        // Payment data is cleared before openConfirmation, which still reads the
                        // amount, fee and payment type from the form and these fields before it
                        // resets the form.
                        AppContext.clearPaymentData();
                        openConfirmation();
                        break;
                    case 1085:
                        unpaidBillsRequested = false;
                        // A new banner state is built from the refreshed container before the
                        // banner is re-evaluated.
                        eBillState = new EBillBannerState(AppContext.getUnpaidEBillsContainer());
                        updateBannerVisibility();
                        break;
                    case 1079:
                        eBillRequested = false;
                        EBill bill = AppContext.getEBill(selectedPayee.getPayeeId());
                        // Only a bill whose payment status equals UNPAID, ignoring case, is loaded
                        // into the form.
                        if (bill != null && BillPayEBillViewModel.EBillStatus.UNPAID.toString().equalsIgnoreCase(bill.getPaymentStatus())) {
                            loadEBill(bill);
                        }
                        break;
                    case 1083:
                        BillPayPayeeDataContainer payeeDataContainer = AppContext.getPayeeDataContainer();
                        // Each step is null-checked; the refreshed payee replaces the cached one
                        // and the banner text is rebuilt with the refreshed data.
                        if (payeeDataContainer != null) {
                            Payee payee = payeeDataContainer.getPayee();
                            if (payee != null) {
                                AppContext.updatePayee(payee);
                                refreshBannerMessage();
                            }
                        }
                        break;
                }

                break;
            default:
                super.handleServiceMessage(message);
        }
    }

    @Override
    public void submitPaymentDetails(String accountId, String payeeId, String amount, Date paymentDate, String memo, String billId) {
        // Empty memo and bill id are sent as null rather than as empty strings.
        SchedulePaymentInfoObj payment = new SchedulePaymentInfoObj(accountId, payeeId, amount, DateFormatter.formatForRequest(paymentDate),
                !TextUtils.isEmpty(memo) ? memo : null, !TextUtils.isEmpty(billId) ? billId : null);
        sendRequest(payment);
    }

    public final void openConfirmation() {
        // Every extra is read from the form and fields before resetForm runs at the end, so this
        // order must not change.
        Intent intent = new Intent(hostActivity, BillPayConfirmationActivity.class);
        intent.putExtra("from Account", fromAccount.getNickName());
        intent.putExtra("to Account", selectedPayee.getPayeeName());
        intent.putExtra("displayToAccNumber", selectedPayee.getPayeeAccNumber());
        intent.putExtra("displayFromAccNumber", fromAccount.getProviderAccountNumber());
        intent.putExtra("bill amount", amountInput.getText().toString());
        intent.putExtra("bill fee amount", paymentFee);
        BillPayType.PaymentDeliveryMethod method = parseDeliveryMethod(paymentType);
        // Only overnight check payments carry the payee's check address to the confirmation
        // screen.
        if (BillPayType.PaymentDeliveryMethod.OVERNIGHT_CHECK == method) {
            intent.putExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS", AppContext.getCheckPaymentAddress(selectedPayee.getPayeeId()));
        }
        // Request code 102 goes through the host activity, so the activity, not this fragment,
        // receives the result.
        requireActivity().startActivityForResult(intent, 102);
        resetForm();
    }

    public void fillDialogDetails(View dialogView) {
        // The date label is always set. Standard delivery shows the selected business date. The
        // expedited methods show the address (overnight only), fee, dates, type and alert. UNKNOWN
        // sets only the label.
        BillPayType.PaymentDeliveryMethod method = parseDeliveryMethod(paymentType);
        String dateLabel = getDateLabel();
        setDialogValue(dialogView, R.id.bill_pay_dialog_date_label, dateLabel);
        switch (method) {
            case STANDARD_ELECTRONIC:
                setDialogValue(dialogView, R.id.bill_pay_dialog_date_value, selectedBusinessDate.getDisplayDate());
                break;
            case EXPEDITED_ELECTRONIC:
            case OVERNIGHT_CHECK:
                bindCheckAddress(dialogView, method);
                showFeesRow(dialogView, paymentFee);
                // With DELIVER_BY the date row shows the delivery date. With SEND_ON it shows the
                // send date, and the delivery date gets its own row when known.
                if (BillPayConfiguration.BillPayPaymentModel.DELIVER_BY == BillPaySettings.getPaymentModel()) {
                    if (!TextUtils.isEmpty(expeditedDeliveryDate)) {
                        setDialogValue(dialogView, R.id.bill_pay_dialog_date_value, expeditedDeliveryDate);
                    }
                } else if (BillPayConfiguration.BillPayPaymentModel.SEND_ON == BillPaySettings.getPaymentModel()) {
                    if (!TextUtils.isEmpty(expeditedPaymentDate)) {
                        setDialogValue(dialogView, R.id.bill_pay_dialog_date_value, expeditedPaymentDate);
                    }

                    if (!TextUtils.isEmpty(expeditedDeliveryDate)) {
                        showDeliveryDateRow(dialogView, expeditedDeliveryDate);
                    }
                }
                bindPaymentType(dialogView, method, paymentType);
                bindPaymentAlert(dialogView, method);
                break;
        }
    }

    public final void updateBannerVisibility() {
        // The banner is visible only when eBillState reports a past-due bill, and then it shows
        // that state's message.
        if (eBillState.hasPastDue()) {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerLayout.setBannerMessage(eBillState.getBannerMessage());
        } else {
            hideBanner();
        }
    }

    public final void hideBanner() {
        bannerLayout.setVisibility(View.GONE);
    }

    public final void showFeesRow(View dialogView, String paymentFee) {
        // The fee row stays hidden when the fee is empty, as it is for standard delivery.
        if (!TextUtils.isEmpty(paymentFee)) {
            ((LinearLayout) dialogView.findViewById(R.id.bill_pay_dialog_payment_method_fees_row)).setVisibility(View.VISIBLE);
            setDialogValue(dialogView, R.id.bill_pay_dialog_fees_value, paymentFee);
        }
    }

    public final void bindPaymentAlert(View dialogView, BillPayType.PaymentDeliveryMethod method) {
        Resources res = getResources();
        Drawable feeIcon = ResourcesCompat.getDrawable(res, R.drawable.icon_alert_transfer_fee, null);
        FrameLayout alertMessageRow = dialogView.findViewById(R.id.bill_pay_dialog_payment_alert_message_row);
        TextView alertMessage = dialogView.findViewById(R.id.bill_pay_dialog_payment_alert_message_text);
        // The icon is tinted with the themed alert colour before being placed at the start of the
        // message text.
        feeIcon.setColorFilter(ContextCompat.getColor(ActivityUtils.getThemedContext(getActivity()), R.color.transfer_alert_icon), PorterDuff.Mode.SRC_ATOP);
        alertMessage.setCompoundDrawablesWithIntrinsicBounds(feeIcon, null, null, null);

        // The text is chosen per method; the row is made visible in any case, and
        // fillDialogDetails only calls this for the two expedited methods.
        if (BillPayType.PaymentDeliveryMethod.EXPEDITED_ELECTRONIC == method) {
            alertMessage.setText(R.string.bill_pay_payment_details_delivery_method_expedited_electronic_alert_message);
        } else if (BillPayType.PaymentDeliveryMethod.OVERNIGHT_CHECK == method) {
            alertMessage.setText(R.string.bill_pay_payment_details_delivery_method_overnight_check_alert_message);
        }

        alertMessageRow.setVisibility(View.VISIBLE);
    }

    public final void bindPaymentType(View dialogView, BillPayType.PaymentDeliveryMethod method, String paymentType) {
        String unknown_label = Utils.getStringResource(BillPayType.PaymentDeliveryMethod.UNKNOWN.getStringResId());
        // The row stays hidden for an empty type or for the UNKNOWN label. The value shown is the
        // method's own string resource, not the stored label.
        if (!TextUtils.isEmpty(paymentType) && !unknown_label.equalsIgnoreCase(paymentType)) {
            ((LinearLayout) dialogView.findViewById(R.id.bill_pay_dialog_payment_method_type_row)).setVisibility(View.VISIBLE);
            setDialogValue(dialogView, R.id.bill_pay_dialog_type_value, Utils.getStringResource(method.getStringResId()));
        }
    }

    public final void bindCheckAddress(View dialogView, BillPayType.PaymentDeliveryMethod method) {
        // Only overnight checks show a mailing address, read from the address saved for the
        // selected payee.
        if (BillPayType.PaymentDeliveryMethod.OVERNIGHT_CHECK == method) {
            LinearLayout checkAddressRow = dialogView.findViewById(R.id.bill_pay_dialog_payee_check_address);
            TextView addressLine = checkAddressRow.findViewById(R.id.bill_pay_payee_formatted_check_address);

            checkAddressRow.setVisibility(View.VISIBLE);
            ExpeditedCheckPaymentAddress checkPaymentAddress = AppContext.getCheckPaymentAddress(selectedPayee.getPayeeId());
            String addressVisibleText = checkPaymentAddress.getFormattedAddress();
            addressLine.setText(addressVisibleText);
            addressLine.setContentDescription(addressVisibleText);
        }
    }

    public final IfsAppEvent getEventForMethod(BillPayType.PaymentDeliveryMethod method) {
        IfsAppEvent eventToTrack = null;
        switch (method) {
            case STANDARD_ELECTRONIC:
                eventToTrack = IfsAppEvent.SCHEDULE_BILL_PAY;
                break;
            case EXPEDITED_ELECTRONIC:
                eventToTrack = IfsAppEvent.TRACK_EXPEDITED_ELECTRONIC_PAYMENT;
                break;
            case OVERNIGHT_CHECK:
                eventToTrack = IfsAppEvent.TRACK_OVERNIGHT_CHECK_PAYMENT;
                break;
        }
        return eventToTrack;
    }

    /**
     * Sends the request to schedule a payment with the given delivery method.
     *
     * @param paymentDate    The date on which the payment will be scheduled.
     * @param memo           The memo, or empty for none.
     * @param deliveryMethod The delivery method.
     */
    public final void sendSchedulePayment(String accountId,
                                          String payeeId,
                                          String amount,
                                          Date paymentDate,
                                          String memo,
                                          BillPayType.PaymentDeliveryMethod deliveryMethod) {

        SchedulePaymentInfoObj transferInfoObj;
        // Expedited payments never carry a bill id here; an empty memo is sent as null.
        transferInfoObj = new SchedulePaymentInfoObj(accountId, payeeId, amount, DateFormatter.formatForRequest(paymentDate), TextUtils.isEmpty(memo) ? null : memo, null);
        if (deliveryMethod != null) {
            // The enum constant name is sent as the delivery method, for example OVERNIGHT_CHECK,
            // not the localised label.
            transferInfoObj.setDeliveryMethod(deliveryMethod.name());
        }
        // Overnight checks add the payee's saved address and phone number; without a saved address
        // the request goes out without them.
        if (BillPayType.PaymentDeliveryMethod.OVERNIGHT_CHECK == deliveryMethod) {
            ExpeditedCheckPaymentAddress checkPaymentAddress = AppContext.getCheckPaymentAddress(selectedPayee.getPayeeId());
            if (checkPaymentAddress != null) {
                transferInfoObj.setAddress(checkPaymentAddress.getAddress());
                SchedulePaymentInfoObj.PhoneNumber phoneNumber = new SchedulePaymentInfoObj.PhoneNumber();
                phoneNumber.setNumber(checkPaymentAddress.getPhoneNumber());
                transferInfoObj.setPhoneNumber(phoneNumber);
            }
        }
        sendRequest(transferInfoObj);
    }

    public final void promptDeliveryMethod() {
        // Records 1004 so handlePendingAction can rebuild this sheet after recreation.
        pendingDialogId = 1004;
        PaymentOptionsBuilder optionsBuilder = new PaymentOptionsBuilder();
        StandardPaymentOption standardOption = getStandardOption();
        // The option list is built around a fresh standard option, so the standard entry carries
        // the current business date.
        PaymentOptionAdapter adapter = new PaymentOptionAdapter(optionsBuilder.build(standardOption), deliveryMethodListener);
        ListSheetBuilder sheetBuilder = new ListSheetBuilder(getActivity());
        View popupView = sheetBuilder.createView("", adapter);
        showBottomSheet(popupView);
    }

    public PaymentOptionAdapter.OnOptionSelectedListener deliveryMethodListener = new PaymentOptionAdapter.OnOptionSelectedListener() {
        @Override
        public void onOptionSelected(PaymentOption selection) {
            dismissBottomSheet();
            // The option's label is parsed back to a method, which only works if
            // PaymentOptionsBuilder uses the same labels that parseDeliveryMethod compares
            // against.
            BillPayType.PaymentDeliveryMethod method = parseDeliveryMethod(selection.getMethodLabel());
            switch (method) {
                case STANDARD_ELECTRONIC:
                    selectStandardDelivery();
                    break;
                case EXPEDITED_ELECTRONIC:
                    // Dates and fee are stored before getActiveDate runs, because it reads these
                    // fields.
                    BillPayFragment.this.expeditedDeliveryDate = selection.getDeliveryDate();
                    BillPayFragment.this.expeditedPaymentDate = selection.getSendDate();
                    BillPayFragment.this.paymentFee = selection.getFee();
                    String date = getActiveDate();
                    if (!TextUtils.isEmpty(date)) {
                        applyDeliveryChoice(date, selection.getFee(), selection.getMethodLabel());
                    }
                    break;
                case OVERNIGHT_CHECK:
                    // Overnight checks need an address first, so the choice is applied only in
                    // onActivityResult after the address screen returns.
                    BillPayFragment.this.expeditedDeliveryDate = selection.getDeliveryDate();
                    BillPayFragment.this.expeditedPaymentDate = selection.getSendDate();
                    BillPayFragment.this.paymentFee = selection.getFee();
                    startCheckAddressEditor();
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before restore or load, because both paths write to deliveryFeesLabel,
        // paymentOptionIcon and the banner.
        bindViews(rootView);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            loadInitialData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one startCheckAddressEditor uses. The returned address is saved
        // for the selected payee, then overnight delivery is applied with the fee stored when the
        // option was chosen.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS")) {
                ExpeditedCheckPaymentAddress checkPaymentAddress = data.getParcelableExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS");
                AppContext.setCheckPaymentAddress(selectedPayee.getPayeeId(), checkPaymentAddress);
                String optionLabel = Utils.getStringResource(BillPayType.PaymentDeliveryMethod.OVERNIGHT_CHECK.getStringResId());
                String date = getActiveDate();
                if (!TextUtils.isEmpty(date)) {
                    applyDeliveryChoice(date, paymentFee, optionLabel);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity forwards payee and payment events through these listeners; onDetach clears
        // them so a detached fragment stops receiving them.
        if (activity instanceof BillPayActivity) {
            BillPayActivity billPayActivity = (BillPayActivity) activity;
            billPayActivity.setPayeeListener(this);
            billPayActivity.setPaymentListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() instanceof BillPayActivity) {
            ((BillPayActivity) getActivity()).clearPayeeListener();
            ((BillPayActivity) getActivity()).clearPaymentListener();
        }
    }

    public final String getActiveDate() {
        // DELIVER_BY gives the delivery date and SEND_ON gives the send date; any other model
        // gives empty, which makes callers skip applyDeliveryChoice.
        return (BillPayConfiguration.BillPayPaymentModel.DELIVER_BY == BillPaySettings.getPaymentModel()) ? expeditedDeliveryDate :
                BillPayConfiguration.BillPayPaymentModel.SEND_ON == BillPaySettings.getPaymentModel() ? expeditedPaymentDate : "";
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        View paymentButton = view.findViewById(R.id.bill_pay_button);
        paymentButton.setVisibility(View.VISIBLE);
        // The button validates the form and opens confirm dialog 1001.
        paymentButton.setOnClickListener(payButtonListener);
        deliveryFeesLabel = (TextView) view.findViewById(R.id.bill_pay_delivery_payment_fees_label);
        paymentOptionIcon = view.findViewById(R.id.payment_option_icon);
        bannerLayout = view.findViewById(R.id.banner);
        // The banner action opens the unpaid eBills sheet.
        bannerLayout.setBannerActionLabel(Utils.getStringResource(R.string.bill_pay_unpaid_bills_action));
        bannerLayout.setBannerActionListener(bannerActionListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is checked on every resume, so returning from the eBill or confirmation
        // screens refreshes it.
        updateUnpaidBanner();
    }

    public final void updateUnpaidBanner() {
        if (AppContext.isEBillsEnabled()) {
            // When the state needs a refresh, the banner is hidden until the 1085 response
            // rebuilds it. Otherwise the current state decides whether it shows.
            if (eBillState.needsRefresh()) {
                hideBanner();
                requestUnpaidEBills();
            } else {
                updateBannerVisibility();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must stay in step with restoreState, which reads the same six values back.
        outState.putString("EXTRA_EXPEDITED_BILL_PAYMENT_DATE", expeditedPaymentDate);
        outState.putString("EXTRA_EXPEDITED_BILL_PAYMENT_DELIVERY_DATE", expeditedDeliveryDate);
        outState.putString("bill_pay_payment_fee_selected", paymentFee);
        outState.putString("bill_pay_payment_type", paymentType);
        outState.putBoolean(unpaidBillsRequestKey, unpaidBillsRequested);
        outState.putBoolean(eBillRequestKey, eBillRequested);
    }

    public final void refreshBannerMessage() {
        if (AppContext.getUnpaidEBillsContainer() != null) {
            // The container is post-processed again, using the payee cached by the 1083 handler,
            // before the message is rebuilt; a hidden banner keeps its old text until it is shown
            // again.
            AppContext.getUnpaidEBillsContainer().postProcess();
            if (bannerLayout != null && bannerLayout.getVisibility() == View.VISIBLE) {
                bannerLayout.setBannerMessage(eBillState.getBannerMessage());
            }
        }
    }

    public final void startCheckAddressEditor() {
        Intent intent = new Intent(getHostContext(), BillPayExpeditedCheckPaymentAddressActivity.class);
        // The editor is prefilled with the payee's saved address when one exists.
        ExpeditedCheckPaymentAddress checkPaymentAddress = AppContext.getCheckPaymentAddress(selectedPayee.getPayeeId());
        if (checkPaymentAddress != null) {
            intent.putExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS", checkPaymentAddress);
        }
        // Started from the fragment, so the result with request code 1 returns to this fragment's
        // onActivityResult.
        startActivityForResult(intent, 1);
    }

    public void applyDeliveryChoice(String date, String fee, String deliveryMethod) {
        deliveryDateValue.setText(date);
        // The fee value is hidden first and shown again only with a non-empty fee, so switching to
        // a choice without a fee leaves no old fee visible.
        deliveryFeeValue.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(fee)) {
            paymentFee = fee;
            deliveryFeeValue.setText(fee);
            deliveryFeesLabel.setVisibility(View.VISIBLE);
            deliveryFeeValue.setVisibility(View.VISIBLE);
            paymentOptionIcon.setVisibility(View.VISIBLE);
        }
        updatePayButton();
        // Picking a delivery method ends any eBill payment, so a later success is tracked as a
        // normal payment.
        payingEBill = false;
        // paymentType is set last, after updatePayButton has run with the previous value.
        paymentType = deliveryMethod;
    }

    public final void loadEBill(EBill bill) {
        if (bill != null) {
            // Marks the payment as an eBill payment, so the 1019 success path tracks the eBill
            // event and removes the bill, and shows the bill's amount due.
            selectedEBill = bill;
            payingEBill = true;
            BillPayEBillViewModel ebillVm = new BillPayEBillViewModel(bill);
            showEBillAmount(ebillVm.getAmountDue());
        }
    }

    /*
     Clears the selected eBill and hides the amount input field.
     */
    public final void resetEBillState() {
        // Called at each payee load and after an eBill payment succeeds; it hides the amount input
        // and clears both eBill flags.
        selectedEBill = null;
        amountInput.setVisibility(View.GONE);
        payingEBill = false;
        amountInputShown = false;
    }

    /*
     * Requests the eBill for the given payee unless a request is already pending.
     */
    public final void requestEBills(String payeeId) {
        // The flag blocks duplicate requests until the 1079 response or error clears it, and it is saved in
        // instance state.
        if (!eBillRequested && !TextUtils.isEmpty(payeeId)) {
            BillPayBaseInfoObj eBillRequest = new BillPayEBillInfoObj(1079, buildBillQuery(payeeId));
            eBillRequest.setPriority(1);
            sendRequest(eBillRequest);
            eBillRequested = true;
        }
    }

    /**
     * Sent as a background request with a query not limited to one payee; the flag stays set until
     * the 1085 response or error clears it.
     */
    public final void requestUnpaidEBills() {
        if (!unpaidBillsRequested) {
            BillPayBaseInfoObj eBillRequest = new BillPayEBillInfoObj(1085, buildBillQuery(null));
            eBillRequest.setPriority(1);
            sendBackgroundRequest(eBillRequest, true);
            unpaidBillsRequested = true;
        }
    }

    public final boolean hasActiveEBill() {
        // True when the last unpaid-eBills fetch returned at least one bill.
        return eBillState != null && !eBillState.getUnpaidEBills().isEmpty();
    }

    public final boolean hasEBill(String payeeId) {
        return AppContext.getEBill(payeeId) != null;
    }

    public final void onPayeeLoaded(Payee payee) {
        // eBill state is cleared first, so a bill loaded for the previous payee cannot carry over.
        resetEBillState();
        if (payee.getEBillStatus() == Payee.EBillStatus.ACTIVE) {
            // An ACTIVE eBill payee is looked up in the unpaid list when that list is not empty,
            // and nothing more is tried if it is missing there. Otherwise a cached eBill is used
            // if UNPAID, and with no cached eBill one is requested.
            if (hasActiveEBill()) {
                if (eBillState.getEBill(selectedPayee.getPayeeId()) != null) {
                    loadEBill(eBillState.getEBill(selectedPayee.getPayeeId()));
                }
            } else if (hasEBill(selectedPayee.getPayeeId())) {
                EBill bill = AppContext.getEBill(selectedPayee.getPayeeId());
                if (BillPayEBillViewModel.EBillStatus.UNPAID.toString().equalsIgnoreCase(bill.getPaymentStatus())) {
                    loadEBill(bill);
                }
            } else {
                requestEBills(selectedPayee.getPayeeId());
            }
        }
    }

    public View.OnClickListener payButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The confirm dialog opens only when validateForm passes.
            if (validateForm()) {
                showDialogById(1001);
            }
        }
    };

    public View.OnClickListener bannerActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showUnpaidEBillsSheet();
        }
    };

    /**
     * Shows the soft keyboard for a view once it has taken focus.
     */
    public static class ImeHandler extends Handler {

        /**
         * Held weakly so a pending message does not keep the view alive; it is cleared once the
         * keyboard is shown.
         */
        public WeakReference<View> viewRef;

        /**
         * The no-argument Handler constructor binds to the looper of the creating thread, so this
         * must be created on the main thread.
         */
        public ImeHandler() {
        }

        public void requestFocusAndShowIme(View view) {
            if (view != null) {
                viewRef = new WeakReference<>(view);
                // Focus is requested now, while the keyboard is shown from a posted message on a
                // later pass of the message loop.
                view.requestFocus();
                Message message = new Message();
                message.what = IME_SHOW;
                this.sendMessage(message);
            }
        }

        @Override
        public void handleMessage(Message message) {
            if (IME_SHOW == message.what) {
                View view = null;
                if (viewRef != null) {
                    view = viewRef.get();
                }
                // A view that has already been collected is skipped without error.
                if (view != null) {
                    Utils.showSoftKeyboard(view);
                    viewRef = null;
                }
            }
        }

        private static final int IME_SHOW = 101;
    }
}
