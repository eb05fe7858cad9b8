package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPayDisclosuresFragment;
import com.banking.bankinglibrary.activities.fragment.BillPayRegistrationFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.request.ScheduledBillRequest;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;

import app.session2.AppSession;
import locator.ServiceLocator;

/**
 * Hosts bill pay: BillPayFragment (make a payment), BillPayScheduledPaymentsFragment (the
 * scheduled payments) and BillPayPayeeFragment (the payees), declared in the layout. The payment fragment registers itself here
 * as payee and payment listener while attached.
 * <p>
 * The first entry is gated: while the user configuration says to show the bill pay disclosures,
 * BillPayDisclosuresFragment is shown instead (it opens bill pay again once one is accepted). The
 * scheduled bills are asked for next; the session keeps them until a registration completes
 * (BillPayRegistrationFragment drops them and opens bill pay again). The bill pay service answers
 * them only for a user it has registered, so a refusal opens the registration page.
 */
public class BillPayActivity extends IFSActivityController {

    /** Told when the selected payee changes or its data is reloaded. */
    public interface PayeeListener {
        void onPayeeUpdated(String payeeId, String payeeName);

        void onPayeeRefreshed(String payeeId, String payeeName);
    }

    /** Told when a payment is picked for editing. */
    public interface PaymentListener {
        void onPaymentSelected(String paymentModel);
    }

    /** A bill pay screen that reloads its data when the activity comes back to the front. */
    public interface BillPayFragmentCallback {
        void onRefresh();
    }

    private PayeeListener payeeListener;
    private PaymentListener paymentListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.shouldShowBillPayDisclosures()) {
            showEnrolment(new BillPayDisclosuresFragment());
        } else if (AppSession.getInstance().getDataContainer(ScheduledBillDataContainer.class.getName()) != null) {
            showBillPay();
        } else {
            ScheduledBillRequest.PaymentQuery query = new ScheduledBillRequest.PaymentQuery();
            query.setRequestType(1008);
            AppSession.getInstance().putInfoObj(query, query.getRequestId());
            AppSession.getInstance().putNetworkListenerById(query.getRequestId(), this::onScheduledBills);
            startService(new Intent(this, NetworkService.class).putExtra("requestId", query.getRequestId()));
        }
    }

    private void showBillPay() {
        setLayoutWithFragments(R.layout.activity_bill_pay,
                new int[] { R.id.fragment_bill_pay_id, R.id.fragment_bill_pay_scheduled_id, R.id.fragment_bill_pay_payee_id });
    }

    /** The disclosures or the registration page; the fragment reads the feature's title ("SCREEN_TITLE"). */
    private void showEnrolment(Fragment fragment) {
        setLayoutWithFragments(R.layout.activity_bill_pay_enrolment, null);
        Bundle arguments = new Bundle();
        arguments.putString("SCREEN_TITLE", getFeatureLabel());
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.bill_pay_enrolment_container, fragment).commitNow();
    }

    private void onScheduledBills(Message message) {
        if (message.arg1 == NetworkEventListener.Status.SUCCESS.getValue()) {
            showBillPay();
        } else if (ServiceLocator.get(ErrorHandler.class).getErrorStatus(NetworkEventListener.Status.fromValue(message.arg1),
                AppSession.getInstance().getError(message.arg2)).getAction() == ErrorStatus.Action.SESSION_TIMEOUT) {
            onSessionTimeout(2);
        } else {
            showEnrolment(new BillPayRegistrationFragment());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BillPayFragmentCallback) {
                ((BillPayFragmentCallback) fragment).onRefresh();
            }
        }
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.BILLPAY;
    }

    public void setPayeeListener(PayeeListener listener) {
        payeeListener = listener;
    }

    public void clearPayeeListener() {
        payeeListener = null;
    }

    public void setPaymentListener(PaymentListener listener) {
        paymentListener = listener;
    }

    public void clearPaymentListener() {
        paymentListener = null;
    }
}
