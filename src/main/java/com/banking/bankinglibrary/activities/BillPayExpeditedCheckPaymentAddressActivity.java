package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.model.datacontainer.common.Address;

/**
 * The editor of the address an overnight check is mailed to, started by BillPayFragment.startCheckAddressEditor with the
 * address kept for the payee, if any (KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS). Save ends it with RESULT_OK and the typed
 * address and phone number under the same key, which BillPayFragment.onActivityResult (request code 1) keeps for the payee.
 */
public class BillPayExpeditedCheckPaymentAddressActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.bill_pay_check_address_activity);
        ExpeditedCheckPaymentAddress kept = getIntent().getParcelableExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS");
        if (kept != null && kept.getAddress() != null) {
            field(R.id.check_address_street).setText(kept.getAddress().getAddress1());
            field(R.id.check_address_city).setText(kept.getAddress().getCity());
            field(R.id.check_address_state).setText(kept.getAddress().getState());
            field(R.id.check_address_postal_code).setText(kept.getAddress().getPostalCode());
            field(R.id.check_address_phone).setText(kept.getPhoneNumber());
        }
        findViewById(R.id.check_address_save).setOnClickListener(view -> {
            Address address = new Address(text(R.id.check_address_street), text(R.id.check_address_city),
                    text(R.id.check_address_state), text(R.id.check_address_postal_code));
            setResult(RESULT_OK, new Intent().putExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS",
                    new ExpeditedCheckPaymentAddress(address, text(R.id.check_address_phone))));
            finish();
        });
    }

    private EditText field(int id) {
        return findViewById(id);
    }

    private String text(int id) {
        return field(id).getText().toString();
    }
}
