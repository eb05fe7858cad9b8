package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * The accounts of one FI customer (the TIN owner given by the FI account owner id), in the order
 * the service sent them. {@link #postProcess()} builds the list the screens show; the XML reader
 * runs it once parsing ends, and code that fills {@link #getList()} itself must call it.
 * The container can be marked stale ({@link #invalidate(boolean)}) so screens reload it, and can
 * ask the next accounts request to bypass caches ({@link #setNoCacheEnabled(boolean)}).
 */
@Root(name = "Accounts", strict = false)
public class AccountDetailsDataContainer extends BaseDataContainer {

    @Element(name = "fiAccountOwnerId", required = false)
    private String mFiAccountOwnerId;

    @ElementList(entry = "account", inline = true, required = false)
    private List<Account> mList = new ArrayList<>();

    private List<Account> mSortedList = new ArrayList<>();

    private boolean mInvalidated;

    private boolean mNoCacheEnabled;

    public AccountDetailsDataContainer() {
    }

    /**
     * @return the accounts in the order received; callers may add to it before
     * {@link #postProcess()}
     */
    public List<Account> getList() {
        return mList;
    }

    /**
     * @return the accounts as the screens list them, built by {@link #postProcess()}; header rows
     * and null entries are left out and the received order is kept
     */
    public List<Account> getSortedList() {
        return mSortedList;
    }

    public String getFiAccountOwnerId() {
        return mFiAccountOwnerId;
    }

    /**
     * Rebuilds the sorted list from the received list.
     */
    @Commit
    public void postProcess() {
        List<Account> sorted = new ArrayList<>(mList.size());
        for (Account account : mList) {
            if (account != null && !account.getIsHeader()) {
                sorted.add(account);
            }
        }
        mSortedList = sorted;
    }

    public boolean isInvalidated() {
        return mInvalidated;
    }

    /**
     * @param invalidated true marks the accounts stale so they are requested again
     */
    public void invalidate(boolean invalidated) {
        mInvalidated = invalidated;
    }

    public boolean isNoCacheEnabled() {
        return mNoCacheEnabled;
    }

    public void setNoCacheEnabled(boolean noCacheEnabled) {
        mNoCacheEnabled = noCacheEnabled;
    }
}
