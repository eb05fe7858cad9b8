/*
 * Because the list is inline, the reader collects remoteDepositTransaction elements that sit
 * directly under the root, with no wrapping list element around them.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The user's remote deposit history.
 */
@Root(name = "RemoteDepositTransactions", strict = false)
public class RDCTransactionDataContainer extends BaseDataContainer {

    @ElementList(entry = "remoteDepositTransaction", inline = true, required = false)
    private List<RemoteDepositTransaction> mRemoteDepositTransactionsList = new ArrayList<>();

    /**
     * The list starts empty and stays empty when no entries arrive; callers get the field itself,
     * not a copy.
     */
    public List<RemoteDepositTransaction> getRemoteDepositTransactionsList() {
        return mRemoteDepositTransactionsList;
    }
}
