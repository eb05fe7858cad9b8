package listeners;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

/**
 * Told by LoginPreferences when the push subscriptions have loaded or changed, and by the
 * subscription list and its condition editor what the user did with a link.
 */
public interface SubscriptionActionListener {
    void onLoadComplete();

    void onSubscriptionsChanged();

    void onLinkSaved(SubscriptionLink link);

    void onLinkUpdateRequested(SubscriptionLink link);

    void onSubscriptionRemoved(String subscriptionId);

    void onAdapterRefresh();

    void onDetailsRefresh();

    void onLinkSelected(SubscriptionLink link);

    void onLinkConfirmed(SubscriptionLink link);

    void onLinkCancelled(SubscriptionLink link);

    void onLinkPushToggled(SubscriptionLink link);

    void onEventTypeChanged(EventTypeEnum type, String accountId);

    void onSubscriptionsReset();

    void onPendingRefresh();

    void showLoadingIndicator();

    /** Queues the changed link for the next upload. */
    void addPendingLink(SubscriptionLink link);

    /** A link of the list was clicked: its condition is to be edited. */
    default void onLinkClicked(SubscriptionLink link) {
        onLinkSelected(link);
    }

    /** A link of the list was changed there (its push switch): it is to be uploaded. */
    default void onLinkUpdated(SubscriptionLink link) {
        addPendingLink(link);
    }
}
