package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

/**
 * The details of a bill payment, started by BillPayScheduledPaymentsFragment with the PAYMENT extra: its payee, amount,
 * date, status, delivery and confirmation number, as its view model gives them. Edit opens
 * BillPayEditPaymentActivity with the payment; its result 205 brings the updated payment, shown here.
 */
public class BillPayPaymentDetailsActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.bill_pay_payment_details_activity);
        showPayment(getIntent().getParcelableExtra("PAYMENT"));
        findViewById(R.id.payment_details_edit).setOnClickListener(v -> startActivityForResult(
                new Intent(this, BillPayEditPaymentActivity.class).putExtra("PAYMENT", (Payment) getIntent().getParcelableExtra("PAYMENT")), 205));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 205) {
            // The payment shown is the updated one, also for a later edit.
            Payment updated = data.getParcelableExtra("PAYMENT");
            getIntent().putExtra("PAYMENT", updated);
            showPayment(updated);
        }
    }

    private void showPayment(Payment shown) {
        BillPaymentViewModel payment = new BillPaymentViewModel(shown);
        show(R.id.payment_details_payee, getString(R.string.bill_pay_payment_details_payee, payment.getPayeeName(),
                payment.getMaskedAccountNumber()));
        show(R.id.payment_details_amount, getString(R.string.bill_pay_payment_details_amount, payment.getAmountDigits()));
        show(R.id.payment_details_date, payment.getDateLabel());
        show(R.id.payment_details_status, payment.getStatusText());
        show(R.id.payment_details_delivery, payment.getDeliveryMethodText());
        show(R.id.payment_details_confirmation, getString(R.string.bill_pay_payment_details_confirmation,
                payment.getConfirmationNumber()));
    }

    private void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
