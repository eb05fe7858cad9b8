package com.banking.bankinglibrary.model.request.beans;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;

/**
 * Creates or updates a scheduled recurring transfer. Only the subscription is sent as the body.
 */
public class SRTSubmitSubscriptionInfoObj extends BaseInfoObj {

    private Subscription mSubscription;

    public SRTSubmitSubscriptionInfoObj() {
        setRequestType(1068);
    }

    public Subscription getSubscription() {
        return mSubscription;
    }

    public void setSubscription(Subscription subscription) {
        mSubscription = subscription;
    }

    /**
     * A subscription the server has not given an id yet is a new one (created with POST); one
     * with an id is updated (PUT).
     */
    public boolean isCreatingNewSubscription() {
        return mSubscription == null || TextUtils.isEmpty(mSubscription.getId());
    }
}
