package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer of the bill pay payee request: one payee with its current details.
 */
@Root(name = "PayeeResponse", strict = false)
public class BillPayPayeeDataContainer extends BaseDataContainer {

    @Element(name = "Payee", required = false)
    private Payee mPayee;

    public Payee getPayee() {
        return mPayee;
    }
}
