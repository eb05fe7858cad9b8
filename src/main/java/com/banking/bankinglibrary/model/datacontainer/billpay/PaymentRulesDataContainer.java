/*
 * Holds one payee's id together with that payee's automatic payment rules, parsed by Simple XML
 * from a PaymentRules element with unknown elements ignored. Each rule is a PaymentRule that also
 * carries its own payee id.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The automatic payment rules of one payee.
 */
@Root(name = "PaymentRules", strict = false)
public class PaymentRulesDataContainer extends BaseDataContainer {

    @Element(name = "payeeId", required = false)
    private String mPayeeId;

    /**
     * The paymentRule entries sit directly under the root, and the list starts empty.
     */
    @ElementList(entry = "paymentRule", inline = true, required = false)
    private List<PaymentRule> mPaymentRules = new ArrayList<>();

    public String getPayeeId() {
        return mPayeeId;
    }

    public List<PaymentRule> getPaymentRules() {
        return mPaymentRules;
    }
}
