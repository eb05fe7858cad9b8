package listeners;

/**
 * Told by the notification center screen when its notifications change. Both methods do nothing
 * unless overridden.
 */
public interface NotificationsCallback {
    /**
     * The notification with the given id changed; updateCode says how.
     */
    default void onNotificationUpdated(String itemId, String updateCode) {
    }

    /**
     * The notification list was refreshed.
     */
    default void onNotificationsRefreshed() {
    }
}
