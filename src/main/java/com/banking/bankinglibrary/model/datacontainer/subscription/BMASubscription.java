/*
 * Subscription model that adds an auth id and a list of business-info key/value entries to the
 * fields the parent class handles, and is mapped to and from XML through the Simple annotations.
 * Business info is held inside a nested BusinessInfo wrapper, so the entries serialize under a
 * subscriptionBusinessInfoMap element that holds an inner map list. The copy constructor
 * deep-copies the entries of another BMASubscription, while the other constructors and the setter
 * store the given list as is.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Model object for a subscription
 */
@Root(name = "Subscription", strict = false)
@Order(elements = {"id", "fiId", "fiCustomerId", "eventTypeId", "authId", "createdDateTime", "status",
        "subscriptionEventConditionsMap", "subscriptionBusinessInfoMap", "subscriptionActions"})
public class BMASubscription extends Subscription {

    @Element(name = "authId", required = false)
    private String mAuthId;

    /**
     * @return user Auth Id
     */
    public String getAuthId() {
        return mAuthId;
    }

    /**
     * set user Auth Id
     *
     * @param authId the authId to set
     */
    public void setAuthId(String authId) {
        this.mAuthId = authId;
    }

    @Element(name = "subscriptionBusinessInfoMap", required = false)
    private BusinessInfo mBusinessInfo;

    /**
     * Default Constructor
     */
    public BMASubscription() {
        super();
        mAuthId = null;
        // Wrapping null yields an empty entry list, so getBusinessInfo on a new object returns a
        // list held by this object rather than a throwaway one.
        mBusinessInfo = new BusinessInfo(null);
    }

    public BMASubscription(final String fiId,
                           final String fiCustomerId,
                           final String eventTypeId,
                           final List<Entry> subscriptionEventConditions,
                           final String authId,
                           final List<Entry> businessInfo,
                           final List<SubscriptionAction> subscriptionActions) {
        // Delegates with a null id and passes every other argument through unchanged.
        this(null, fiId, fiCustomerId, eventTypeId, subscriptionEventConditions, authId, businessInfo, subscriptionActions);
    }

    public BMASubscription(final String id,
                           final String fiId,
                           final String fiCustomerId,
                           final String eventTypeId,
                           final List<Entry> subscriptionEventConditions,
                           final String authId,
                           final List<Entry> businessInfo,
                           final List<SubscriptionAction> subscriptionActions) {
        super(id, fiId, fiCustomerId, eventTypeId, subscriptionEventConditions, subscriptionActions);

        mAuthId = authId;
        // The entry list is not copied, so later changes to the caller's list show up in this
        // subscription.
        mBusinessInfo = new BusinessInfo(businessInfo);
    }

    public BMASubscription(final Subscription other) {
        super(other);
        // When other is a plain Subscription, the auth id and business info stay null, and
        // getBusinessInfo then returns a fresh empty list.
        if (other instanceof BMASubscription) {
            final BMASubscription obj = (BMASubscription) other;
            mAuthId = obj.mAuthId;
            mBusinessInfo = copyBusinessInfo(obj.getBusinessInfo());
        }
    }

    // Builds a new Entry for each key/value pair, so the copy shares neither the list nor any
    // Entry object with the source; a null list becomes an empty one, and two source entries give
    // a new list of size two.
    private static BusinessInfo copyBusinessInfo(final List<Entry> businessInfo) {
        final List<Entry> newBizInfo;
        if (businessInfo != null) {
            newBizInfo = new ArrayList<Entry>(businessInfo.size());
            for (final Entry entry : businessInfo) {
                newBizInfo.add(new Entry(entry.getKey(), entry.getValue()));
            }
        } else {
            newBizInfo = new ArrayList<Entry>();
        }

        return new BusinessInfo(newBizInfo);
    }

    /**
     * @return a list of business information entries
     */
    public List<Entry> getBusinessInfo() {
        // Returns the live list held in the wrapper, so adding to it changes this subscription.
        return (mBusinessInfo != null) ? mBusinessInfo.getEntries() : new ArrayList<Entry>();
    }

    /**
     * Sets value of businessInfo
     *
     * @param businessInfo . The businessInfo to set.
     */
    public void setBusinessInfo(final List<Entry> businessInfo) {
        mBusinessInfo = new BusinessInfo(businessInfo);
    }

    @Override
    public String toString() {
        return "BMASubscription{" +
                super.toString() +
                "mBusinessInfo=" + mBusinessInfo +
                ", mAuthId='" + mAuthId + '\'' +
                '}';
    }

    @Root(name = "subscriptionBusinessInfoMap", strict = false)
    public static class BusinessInfo {
        @ElementList(name = "map")
        @Namespace(prefix = "ns2", reference = "http://schema.intuit.com/fs/common/v2")
        private List<Entry> entries;

        /**
         * The parameter carries the same ElementList name as the field so the Simple deserializer
         * can match it and build the object through this constructor; a null list is replaced by
         * an empty one.
         */
        public BusinessInfo(@ElementList(name = "map") final List<Entry> entries) {
            if (entries != null) {
                this.entries = entries;
            } else {
                this.entries = new ArrayList<Entry>();
            }
        }

        /**
         * @return the entries
         */
        public List<Entry> getEntries() {
            return entries;
        }

        @Override
        public String toString() {
            return "EventConditions{" +
                    "entries=" + entries +
                    '}';
        }
    }
}
