package subscriptions;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

/**
 * The editor of a push subscription link's condition.
 */
public interface SubscriptionEditor {
    /** Shows the link's condition for editing. */
    void showSubscriptionLink(SubscriptionLink link);

    /** Saves the edited value (or cancels an unchanged or empty one) and closes the editor. */
    void applyEditorChanges();

    boolean isBackHandled();
}
