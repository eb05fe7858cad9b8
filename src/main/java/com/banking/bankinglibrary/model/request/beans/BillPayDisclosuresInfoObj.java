package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.billpay.DisclosuresQuery;

/**
 * Asks for the bill pay disclosures in the language and location the query names.
 */
public class BillPayDisclosuresInfoObj extends BillPayBaseInfoObj {

    private final DisclosuresQuery mQuery;

    public BillPayDisclosuresInfoObj(DisclosuresQuery query) {
        super(3001);
        mQuery = query;
    }

    public DisclosuresQuery getQuery() {
        return mQuery;
    }
}
