package com.banking.bankinglibrary.model.datacontainer.history;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One entry of the account history the session keeps from the core banking system: a pending
 * item (not yet posted, no running balance) or a posted one with the balance after it. An item
 * with a deposit slip or check image names it by its image identifier.
 */
@Root(name = "transaction", strict = false)
public class CBSHistoryItem {

    @Element(name = "date", required = false)
    private String mDate;

    @Element(name = "description", required = false)
    private String mDescription;

    @Element(name = "amount", required = false)
    private String mAmount;

    @Element(name = "pending", required = false)
    private boolean mPending;

    @Element(name = "runningBalance", required = false)
    private String mRunningBalance;

    @Element(name = "imageIdentifier", required = false)
    private String mImageIdentifier;

    public CBSHistoryItem() {
    }

    /** yyyy-MM-dd */
    public String getDate() {
        return mDate;
    }

    public String getDescription() {
        return mDescription;
    }

    /** Signed: debits are negative. */
    public String getAmount() {
        return mAmount;
    }

    public boolean isPending() {
        return mPending;
    }

    public String getRunningBalance() {
        return mRunningBalance;
    }

    public String getImageIdentifier() {
        return mImageIdentifier;
    }
}
