/*
 * Wraps one e-bill for bill pay; each call for the amount due reads it from the wrapped bill.
 */
package com.banking.bankinglibrary.viewmodel;

import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;

/**
 * An e-bill as bill pay shows it.
 */
public class BillPayEBillViewModel {

    public enum EBillStatus {
        UNPAID
    }

    private final EBill mBill;

    public BillPayEBillViewModel(EBill bill) {
        mBill = bill;
    }

    public String getAmountDue() {
        return mBill.getDueAmount();
    }
}
