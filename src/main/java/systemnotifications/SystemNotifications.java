package systemnotifications;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

/**
 * The notifications the app has posted in the device's notification shade.
 */
public final class SystemNotifications {

    private final NotificationManagerCompat manager;

    private SystemNotifications(NotificationManagerCompat manager) {
        this.manager = manager;
    }

    @NonNull
    public static SystemNotifications from(@NonNull Context context) {
        return new SystemNotifications(NotificationManagerCompat.from(context));
    }

    /**
     * Removes the app's notification with the given id from the shade, if it is shown.
     */
    public void cancel(int id) {
        manager.cancel(id);
    }
}
