// Stand-in for the receipts SDK (Sensibill) core: no registry serves it.
package com.getsensibill.core.analytic;

import androidx.annotation.Nullable;

/** A receipt-capture transaction reported to transaction observers. */
public class Transaction {

    /** How far the capture has come. */
    public enum Status {
        COMPLETED
    }

    @Nullable
    private final String receiptId;
    private final Status status;

    public Transaction(@Nullable String receiptId, Status status) {
        this.receiptId = receiptId;
        this.status = status;
    }

    /** Id of the receipt the transaction produced, null while there is none. */
    @Nullable
    public String getReceiptId() {
        return receiptId;
    }

    public Status getStatus() {
        return status;
    }
}
