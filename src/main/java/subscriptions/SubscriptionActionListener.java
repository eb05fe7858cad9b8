package subscriptions;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

/**
 * Told by the condition editor whether the link's edited condition was saved or the edit
 * cancelled.
 */
public interface SubscriptionActionListener {
    void onEditSaved(SubscriptionLink link);

    void onEditCancelled(SubscriptionLink link);
}
