/*
 * Extends the recurring schedule with a rule id and a payee id, both read from XML and both
 * parcelled after the inherited fields. The Parcel constructor and writeToParcel each run the
 * superclass part first, so the two strings always follow the base fields in the same order.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules;

import android.os.Parcel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An automatic payment rule stored for a payee: a recurring rule with its own id.
 */
@Root(name = "paymentRule", strict = false)
public class PaymentRule extends RecurringRule {

    @Element(name = "id", required = false)
    private String mPaymentRuleId;

    @Element(name = "payeeId", required = false)
    private String mPayeeId;

    public PaymentRule() {
    }

    /**
     * The base fields are consumed first, so the two reads below must stay in the order
     * writeToParcel writes them.
     */
    protected PaymentRule(Parcel source) {
        super(source);
        mPaymentRuleId = source.readString();
        mPayeeId = source.readString();
    }

    public String getPaymentRuleId() {
        return mPaymentRuleId;
    }

    public String getPayeeId() {
        return mPayeeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mPaymentRuleId);
        dest.writeString(mPayeeId);
    }

    /**
     * It is declared here so that a Parcel rebuilds a PaymentRule with its extra fields, instead
     * of a bare RecurringRule through the inherited CREATOR.
     */
    public static final Creator<PaymentRule> CREATOR = new Creator<PaymentRule>() {
        @Override
        public PaymentRule createFromParcel(Parcel source) {
            return new PaymentRule(source);
        }

        @Override
        public PaymentRule[] newArray(int size) {
            return new PaymentRule[size];
        }
    };
}
