/*
 * Models a subscription as XML read and written by the Simple XML framework. The event conditions
 * sit inside a nested EventConditions wrapper, and the actions are kept in a list. Constructors
 * and getters turn missing conditions or actions into empty lists, so callers can iterate them
 * without null checks. The copy constructor builds new condition entries and new actions.
 * getScheduleRecurringTransferObject flattens the conditions, and the details of each action, into
 * ordered key/value maps that go into the request body.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.core.models.request.ScheduleTransferRequestBody;
import com.banking.core.models.response.SubscriptionModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A subscription of the subscriptions service: an event type (for example SCHTRNSFR for a
 * scheduled recurring transfer) with its event conditions as key/value entries, and the actions
 * run when the event fires. The service assigns the id, creation time and status ("A" when
 * active).
 */
@Root(name = "Subscription", strict = false)
public class Subscription extends BaseDataContainer {

    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "fiId", required = false)
    private String mFiId;

    @Element(name = "fiCustomerId", required = false)
    private String mFiCustomerId;

    @Element(name = "eventTypeId", required = false)
    private String mEventTypeId;

    @Element(name = "createdDateTime", required = false)
    private String mCreatedDateTime;

    @Element(name = "status", required = false)
    private String mStatus;

    @Element(name = "subscriptionEventConditionsMap", required = false)
    private EventConditions mEventConditions;

    /**
     * Starts empty; the getter still guards against a null list.
     */
    @ElementList(name = "subscriptionActions", entry = "subscriptionAction", required = false)
    private List<SubscriptionAction> mSubscriptionActions = new ArrayList<>();

    public Subscription() {
        // EventConditions turns null into an empty list, so getSubscriptionEventConditions returns
        // a list that can be edited in place even before anything fills it.
        mEventConditions = new EventConditions(null);
    }

    /**
     * A subscription the service has not stored yet, so it has no id.
     */
    public Subscription(final String fiId,
                        final String fiCustomerId,
                        final String eventTypeId,
                        final List<Entry> subscriptionEventConditions,
                        final List<SubscriptionAction> subscriptionActions) {
        // The id is left null, so the request body built from this subscription carries a null id.
        this(null, fiId, fiCustomerId, eventTypeId, subscriptionEventConditions, subscriptionActions);
    }

    public Subscription(final String id,
                        final String fiId,
                        final String fiCustomerId,
                        final String eventTypeId,
                        final List<Entry> subscriptionEventConditions,
                        final List<SubscriptionAction> subscriptionActions) {
        mId = id;
        mFiId = fiId;
        mFiCustomerId = fiCustomerId;
        mEventTypeId = eventTypeId;
        // The caller's list is kept as it is, not copied, so later changes the caller makes to it
        // show up here; a null list becomes an empty one.
        mEventConditions = new EventConditions(subscriptionEventConditions);
        // As with the conditions, a non-null list is shared with the caller.
        mSubscriptionActions = subscriptionActions != null ? subscriptionActions : new ArrayList<SubscriptionAction>();
    }

    /**
     * Copies the other subscription; conditions and actions are copied, not shared.
     */
    public Subscription(final Subscription other) {
        mId = other.mId;
        mFiId = other.mFiId;
        mFiCustomerId = other.mFiCustomerId;
        mEventTypeId = other.mEventTypeId;
        mCreatedDateTime = other.mCreatedDateTime;
        mStatus = other.mStatus;
        // Builds a new list of new entries, so adding or removing conditions on either
        // subscription leaves the other unchanged.
        List<Entry> conditions = new ArrayList<>();
        for (Entry entry : other.getSubscriptionEventConditions()) {
            conditions.add(new Entry(entry.getKey(), entry.getValue()));
        }
        mEventConditions = new EventConditions(conditions);
        mSubscriptionActions = new ArrayList<>();
        for (SubscriptionAction action : other.getSubscriptionActions()) {
            // SubscriptionAction's copy constructor also copies its detail entries one by one.
            mSubscriptionActions.add(new SubscriptionAction(action));
        }
    }

    public String getId() {
        return mId;
    }

    public String getEventTypeId() {
        return mEventTypeId;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(final String status) {
        mStatus = status;
    }

    /**
     * @return the event conditions, never null
     */
    public List<Entry> getSubscriptionEventConditions() {
        // Returns the wrapper's own list, so edits go into this subscription. When the wrapper is
        // null, the fresh empty list returned here is not kept, and edits to it are lost.
        return mEventConditions != null ? mEventConditions.getEntries() : new ArrayList<Entry>();
    }

    /**
     * @return the actions, never null
     */
    public List<SubscriptionAction> getSubscriptionActions() {
        return mSubscriptionActions != null ? mSubscriptionActions : new ArrayList<SubscriptionAction>();
    }

    /**
     * @return the body the Epoxy scheduled transfer service takes to create or update this
     * subscription
     */
    public ScheduleTransferRequestBody getScheduleRecurringTransferObject() {
        // The actions are turned into request actions in list order, each carrying its details as
        // a map.
        List<SubscriptionModel.Action> actions = new ArrayList<>();
        for (SubscriptionAction action : getSubscriptionActions()) {
            actions.add(new SubscriptionModel.Action(action.getActionTypeId(), toMap(action.getEntries())));
        }
        // The conditions are flattened the same way as the action details.
        return new ScheduleTransferRequestBody(mId, mEventTypeId, toMap(getSubscriptionEventConditions()), actions);
    }

    private static Map<String, String> toMap(List<Entry> entries) {
        // LinkedHashMap keeps entry order. With a repeated key, the later value wins but the key
        // keeps its first position, so [(A,1),(B,2),(A,3)] gives {A=3, B=2}.
        Map<String, String> map = new LinkedHashMap<>();
        for (Entry entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    @Override
    public String toString() {
        return "Subscription{" +
                "mId='" + mId + '\'' +
                ", mFiId='" + mFiId + '\'' +
                ", mFiCustomerId='" + mFiCustomerId + '\'' +
                ", mEventTypeId='" + mEventTypeId + '\'' +
                ", mCreatedDateTime='" + mCreatedDateTime + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mEventConditions=" + mEventConditions +
                ", mSubscriptionActions=" + mSubscriptionActions +
                '}';
    }

    /**
     * Wrapper that gives the conditions list its own subscriptionEventConditionsMap element around
     * the namespaced map list.
     */
    @Root(name = "subscriptionEventConditionsMap", strict = false)
    public static class EventConditions {
        @ElementList(name = "map")
        @Namespace(prefix = "ns2", reference = "http://schema.intuit.com/fs/common/v2")
        private List<Entry> entries;

        /**
         * A missing map becomes an empty list.
         */
        public EventConditions(@ElementList(name = "map") final List<Entry> entries) {
            // The parameter annotation lets the XML reader build the wrapper through this
            // constructor, which is how a missing map becomes an empty list.
            this.entries = entries != null ? entries : new ArrayList<Entry>();
        }

        public List<Entry> getEntries() {
            return entries;
        }

        @Override
        public String toString() {
            return "EventConditions{" + "entries=" + entries + '}';
        }
    }
}
