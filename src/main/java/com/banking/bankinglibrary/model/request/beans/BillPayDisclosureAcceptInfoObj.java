package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureData;

/**
 * Accepts a bill pay disclosure; the data echoes the disclosure's id, type and timestamp.
 */
public class BillPayDisclosureAcceptInfoObj extends BillPayBaseInfoObj {

    private final AcceptDisclosureData mData;

    public BillPayDisclosureAcceptInfoObj(AcceptDisclosureData data) {
        super(3002);
        mData = data;
    }

    public AcceptDisclosureData getData() {
        return mData;
    }
}
