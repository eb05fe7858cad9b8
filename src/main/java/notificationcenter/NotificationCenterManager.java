package notificationcenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.datacontainer.common.NotificationMessage;
import com.banking.bankinglibrary.navigation.NavigationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import listeners.NotificationsListener;

/**
 * The user's notification-center alerts for this session and the screen they are shown on. Each
 * alert may lead to a navigation item; an alert is known by its reference, its 1-based position
 * in the held list (0 means none).
 */
public class NotificationCenterManager {

    /**
     * Alerts held for the session, with the navigation item id each leads to (if any). Nothing in
     * this build feeds them yet (the tree has no notification-center service call).
     */
    private static final List<NotificationMessage> HELD = Collections.synchronizedList(new ArrayList<>());
    private static final Map<NotificationMessage, String> ITEM_IDS = new ConcurrentHashMap<>();

    @Nullable
    private NotificationsListener listener;
    private boolean released = false;

    /**
     * @param context the screen's context (may be null when the fragment is detached)
     */
    public NotificationCenterManager(@Nullable Context context) {
    }

    public void setListener(@Nullable NotificationsListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    /**
     * Hands the held alerts to the listener. With forceReload the listener is also asked to
     * rebuild its list from them.
     */
    public void loadNotifications(boolean forceReload) {
        NotificationsListener current = listener;
        if (current == null || released) {
            return;
        }
        List<NotificationMessage> snapshot;
        synchronized (HELD) {
            snapshot = new ArrayList<>(HELD);
        }
        current.onNotificationsLoaded(snapshot);
        if (forceReload) {
            current.onRefreshRequested();
        }
    }

    /** The alert's reference, or 0 when it is not held. */
    public int getNotificationReference(@NonNull NotificationMessage message) {
        return HELD.indexOf(message) + 1;
    }

    /** The navigation item the referenced alert leads to, or null when there is none. */
    @Nullable
    public Item getNavigationItem(int reference) {
        NotificationMessage message;
        synchronized (HELD) {
            if (reference < 1 || reference > HELD.size()) {
                return null;
            }
            message = HELD.get(reference - 1);
        }
        String itemId = ITEM_IDS.get(message);
        return itemId != null ? NavigationManager.INSTANCE.findNavigationItem(itemId) : null;
    }

    /** Stops the manager; nothing more reaches the listener. */
    public void release() {
        released = true;
        listener = null;
    }
}
