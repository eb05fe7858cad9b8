package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;

/**
 * The confirmation of a scheduled bill payment, started by BillPayFragment.openConfirmation (request code 102): shows
 * the payee, the account paid from and the amount of its extras, the fee when there is one, and an overnight check's
 * mailing address (KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS).
 */
public class BillPayConfirmationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.bill_pay_confirmation_activity);
        show(R.id.bill_pay_confirmation_to, getString(R.string.bill_pay_confirmation_to,
                extra("to Account"), extra("displayToAccNumber")));
        show(R.id.bill_pay_confirmation_from, getString(R.string.bill_pay_confirmation_from,
                extra("from Account"), extra("displayFromAccNumber")));
        show(R.id.bill_pay_confirmation_amount, getString(R.string.bill_pay_confirmation_amount, extra("bill amount")));
        String fee = extra("bill fee amount");
        if (!TextUtils.isEmpty(fee)) {
            show(R.id.bill_pay_confirmation_fee, getString(R.string.bill_pay_confirmation_fee, fee));
        }
        ExpeditedCheckPaymentAddress checkAddress = getIntent().getParcelableExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS");
        if (checkAddress != null) {
            show(R.id.bill_pay_confirmation_check_address,
                    getString(R.string.bill_pay_confirmation_check_address, checkAddress.getFormattedAddress()));
        }
    }

    /** The intent's extra of that key, or "" when it has none. */
    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value != null ? value : "";
    }

    private void show(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }
}
