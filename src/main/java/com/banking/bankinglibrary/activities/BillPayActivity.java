package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Hosts bill pay: BillPayFragment (make a payment) and BillPayScheduledPaymentsFragment (the
 * scheduled payments), both declared in the layout. The payment fragment registers itself here
 * as payee and payment listener while attached.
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
        setLayoutWithFragments(R.layout.activity_bill_pay,
                new int[] { R.id.fragment_bill_pay_id, R.id.fragment_bill_pay_scheduled_id });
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
