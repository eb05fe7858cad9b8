/*
 * Holds the subscriptions read from or written to XML as an inline list of subscription elements.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * Collection of subscriptions
 */
public class BMASubscriptions {

    @ElementList(required = false, entry = "subscription", inline = true)
    private List<BMASubscription> mSubscriptions = new ArrayList<BMASubscription>();

    public List<BMASubscription> getSubscriptions() {
        return mSubscriptions;
    }

    /**
     * The parameter shadows the field, so the loop reads the argument; entries that are not
     * BMASubscription are silently dropped, and a null argument throws.
     */
    public void setSubscriptions(List<Subscription> mSubscriptions) {
        this.mSubscriptions = new ArrayList<>();
        for (Subscription subscription : mSubscriptions) {
            if (subscription instanceof BMASubscription) {
                this.mSubscriptions.add((BMASubscription) subscription);
            }
        }
    }

}
