/*
 * A class that is never instantiated and only holds the delivery method enum. Each delivery method
 * carries the string resource of its label.
 */
package com.banking.bankinglibrary.billpay;

import com.banking.bankinglibrary.R;

/**
 * Bill pay types: how a payment reaches the payee, each with the label shown for it.
 */
public final class BillPayType {

    private BillPayType() {
    }

    public enum PaymentDeliveryMethod {
        STANDARD_ELECTRONIC(R.string.bill_pay_payment_details_delivery_method_standard_label),
        EXPEDITED_ELECTRONIC(R.string.bill_pay_payment_details_delivery_method_expedited_electronic),
        OVERNIGHT_CHECK(R.string.bill_pay_payment_details_delivery_method_overnight_check),
        /**
         * The four check methods share one label resource, so the label cannot tell them apart;
         * compare the enum constant instead.
         */
        DIRECT_CHECK(R.string.bill_pay_payment_details_delivery_method_check_number),
        TRUST_CHECK(R.string.bill_pay_payment_details_delivery_method_check_number),
        REMITTANCE_DIRECT_CHECK(R.string.bill_pay_payment_details_delivery_method_check_number),
        REMITTANCE_TRUST_CHECK(R.string.bill_pay_payment_details_delivery_method_check_number),
        /**
         * An unrecognised delivery method is labelled with the payment status unknown text.
         */
        UNKNOWN(R.string.bill_pay_payment_status_unknown);

        /**
         * This is an Android string resource id, not text; resolve it through a Context.
         */
        private final int mStringResId;

        PaymentDeliveryMethod(int stringResId) {
            mStringResId = stringResId;
        }

        public int getStringResId() {
            return mStringResId;
        }
    }
}
