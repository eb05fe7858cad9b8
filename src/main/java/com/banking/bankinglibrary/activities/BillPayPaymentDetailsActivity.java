package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

/**
 * The details of a bill payment, started by BillPayScheduledPaymentsFragment with the PAYMENT extra: its payee, amount,
 * date, status, delivery and confirmation number, as its view model gives them.
 */
public class BillPayPaymentDetailsActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.bill_pay_payment_details_activity);
        BillPaymentViewModel payment = new BillPaymentViewModel((Payment) getIntent().getParcelableExtra("PAYMENT"));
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
