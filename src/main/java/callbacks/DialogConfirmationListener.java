package callbacks;

import listeners.NotificationsCallback;

/**
 * A screen that shows a confirmation dialog for its notifications. It is also the notification
 * screen's callback.
 */
public interface DialogConfirmationListener extends NotificationsCallback {
    /**
     * Shows a dialog with the title and message that the user confirms.
     */
    void showConfirmationDialog(String title, String message);
}
