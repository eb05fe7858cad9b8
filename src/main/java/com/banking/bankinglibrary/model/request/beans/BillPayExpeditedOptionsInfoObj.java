package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Asks for the expedited delivery options of one payee. BillPayExpeditedOptionsRequest sends this
 * object itself as the XML body.
 */
@Root(name = "ExpeditedOptionsQuery", strict = false)
@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
public class BillPayExpeditedOptionsInfoObj extends BillPayBaseInfoObj {

    @Element(name = "payeeId", required = false)
    private String mPayeeId;

    public BillPayExpeditedOptionsInfoObj(int requestType, String payeeId) {
        super(requestType);
        mPayeeId = payeeId;
    }

    public String getPayeeId() {
        return mPayeeId;
    }
}
