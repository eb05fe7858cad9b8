package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.billpay.BillQuery;

/**
 * Asks for eBills matching the query. The request type tells which list is wanted (one payee's
 * eBill or all unpaid eBills).
 */
public class BillPayEBillInfoObj extends BillPayBaseInfoObj {

    private final BillQuery mBillQuery;

    public BillPayEBillInfoObj(int requestType, BillQuery billQuery) {
        super(requestType);
        mBillQuery = billQuery;
    }

    public BillQuery getBillQuery() {
        return mBillQuery;
    }
}
