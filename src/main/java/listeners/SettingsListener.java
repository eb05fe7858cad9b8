package listeners;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

/**
 * The host of the push notification settings: opens and closes the editor of a link's condition.
 */
public interface SettingsListener {
    void openLinkEditor(SubscriptionLink link);

    void closeLinkEditor();
}
