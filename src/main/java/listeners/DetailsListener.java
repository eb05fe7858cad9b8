package listeners;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

/**
 * Shows the details of a push subscription link (null for none).
 */
public interface DetailsListener {
    void showDetails(SubscriptionLink link, String accountName);
}
