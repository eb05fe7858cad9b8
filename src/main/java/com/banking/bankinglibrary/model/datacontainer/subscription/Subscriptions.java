package com.banking.bankinglibrary.model.datacontainer.subscription;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The user's subscriptions (scheduled recurring transfers), as kept in the session.
 */
@Root(name = "Subscriptions", strict = false)
public class Subscriptions extends BaseDataContainer {

    private static final String ACTION_TRANSFER = "TRNSFR";
    private static final String KEY_TRANSFER_TYPE = "TRNSFRTYPE";
    private static final String KEY_RECIPIENT_ID = "RECIPIENTID";
    private static final String STATUS_EXPIRED = "E";

    @ElementList(entry = "subscription", inline = true, required = false)
    private List<Subscription> mSubscriptions = new ArrayList<>();

    public Subscriptions() {
    }

    public Subscriptions(final List<Subscription> subscriptions) {
        mSubscriptions = subscriptions != null ? subscriptions : new ArrayList<Subscription>();
    }

    public List<Subscription> getSubscriptions() {
        return mSubscriptions;
    }

    /**
     * Counts the subscriptions that have not expired and whose transfer action has this transfer
     * type and goes to this recipient.
     *
     * @param transferType value of the TRNSFRTYPE detail, such as LUCKY_TRANSFER
     * @param recipientId  value of the RECIPIENTID detail
     */
    public int getUnexpiredSubscriptionCountForRecipientTransfer(final String transferType, final String recipientId) {
        int count = 0;
        if (mSubscriptions == null || recipientId == null) {
            return 0;
        }
        for (Subscription subscription : mSubscriptions) {
            if (subscription == null || STATUS_EXPIRED.equalsIgnoreCase(subscription.getStatus())) {
                continue;
            }
            for (SubscriptionAction action : subscription.getSubscriptionActions()) {
                if (ACTION_TRANSFER.equals(action.getActionTypeId())
                        && (transferType == null || transferType.equals(action.getValue(KEY_TRANSFER_TYPE)))
                        && recipientId.equals(action.getValue(KEY_RECIPIENT_ID))) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }
}
