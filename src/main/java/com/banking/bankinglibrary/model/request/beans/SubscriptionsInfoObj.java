package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

import java.util.List;

/**
 * The user's push subscription links: without updates they are asked for, with updates those are
 * sent. The links the server answers are kept here.
 */
public class SubscriptionsInfoObj extends BaseInfoObj {

    private final List<SubscriptionLink> mUpdates;
    private List<SubscriptionLink> mLinks;

    public SubscriptionsInfoObj(List<SubscriptionLink> updates) {
        setRequestType(1121);
        mUpdates = updates;
    }

    public List<SubscriptionLink> getUpdates() {
        return mUpdates;
    }

    public List<SubscriptionLink> getLinks() {
        return mLinks;
    }

    public void setLinks(List<SubscriptionLink> links) {
        mLinks = links;
    }
}
