/*
 * Maps the Payments answer of the P2P service, read by the Simple XML framework, onto its update
 * date and the payment entries, each a P2PPaymentDataContainer.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The user's P2P payments and when the list was last updated.
 */
@Root(name = "Payments", strict = false)
public class P2PPaymentsDataContainer extends BaseDataContainer {

    /**
     * Kept as the text received; absent means null.
     */
    @Element(name = "lastUpdatedDate", required = false)
    private String mLastUpdatedDate;

    /**
     * Payment entries sit directly under the root; with none, the list stays empty.
     */
    @ElementList(entry = "payment", inline = true, required = false)
    private List<P2PPaymentDataContainer> mPayments = new ArrayList<>();

    public List<P2PPaymentDataContainer> getPayments() {
        return mPayments;
    }

    public String getLastUpdatedDate() {
        return mLastUpdatedDate;
    }
}
