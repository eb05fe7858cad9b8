package com.banking.bankinglibrary.model.datacontainer.subscription;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * What a subscription does when its event fires, such as a transfer (TRNSFR) or a message
 * (SENDMSG), with its details as key/value entries.
 */
@Root(name = "subscriptionAction", strict = false)
public class SubscriptionAction {

    @Element(name = "actionTypeId", required = false)
    private String mActionTypeId;

    @ElementList(name = "map", required = false)
    @Namespace(prefix = "ns2", reference = "http://schema.intuit.com/fs/common/v2")
    @Path("subscriptionActionDetailsMap")
    private List<Entry> mEntries = new ArrayList<>();

    /**
     * Used by the XML reader.
     */
    private SubscriptionAction() {
    }

    public SubscriptionAction(final String actionTypeId, final List<Entry> entries) {
        mActionTypeId = actionTypeId;
        mEntries = entries != null ? entries : new ArrayList<Entry>();
    }

    /**
     * Copies the other action; the entries are copied one by one.
     */
    public SubscriptionAction(final SubscriptionAction other) {
        mActionTypeId = other.mActionTypeId;
        mEntries = new ArrayList<>();
        if (other.mEntries != null) {
            for (Entry entry : other.mEntries) {
                mEntries.add(new Entry(entry.getKey(), entry.getValue()));
            }
        }
    }

    public String getActionTypeId() {
        return mActionTypeId;
    }

    public List<Entry> getEntries() {
        return mEntries != null ? mEntries : new ArrayList<Entry>();
    }

    /**
     * @return the value of the first entry with this key, or null
     */
    public String getValue(final String key) {
        for (Entry entry : getEntries()) {
            if (key != null && key.equals(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "SubscriptionAction{" + mActionTypeId + ", " + mEntries + '}';
    }
}
