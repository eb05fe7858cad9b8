package listeners;

import com.banking.bankinglibrary.model.datacontainer.common.NotificationMessage;

import java.util.List;

/**
 * Told by the notification center manager what happened to the user's notifications.
 */
public interface NotificationsListener {
    /**
     * A load finished with the given notifications from the service.
     */
    void onNotificationsLoaded(List<NotificationMessage> serviceResults);

    /**
     * The item with the given id changed; updateCode says how.
     */
    void onItemUpdated(String itemId, String updateCode);

    /**
     * The notifications should be shown again from what is held now.
     */
    void onRefreshRequested();
}
