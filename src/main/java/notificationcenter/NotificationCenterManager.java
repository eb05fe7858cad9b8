package notificationcenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.datacontainer.common.NotificationMessage;
import com.banking.bankinglibrary.model.request.beans.NotificationsInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
     * Alerts held for the session, as the server last sent them (NotificationsRequest), with the
     * navigation item id each leads to (if any) and the server's id of those still unread there.
     */
    private static final List<NotificationMessage> HELD = Collections.synchronizedList(new ArrayList<>());
    private static final Map<NotificationMessage, String> ITEM_IDS = new ConcurrentHashMap<>();
    private static final Map<NotificationMessage, String> UNREAD_IDS = new ConcurrentHashMap<>();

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
     * Hands the held alerts to the listener. With forceReload they are asked of the server first
     * and the listener is also asked to rebuild its list from them.
     */
    public void loadNotifications(boolean forceReload) {
        if (forceReload && listener != null && !released) {
            Utils.startNetworkRequest(new NotificationsInfoObj(null), message -> {
                if (message.arg1 == NetworkEventListener.Status.SUCCESS.getValue()) {
                    deliver(true);
                } else {
                    deliver(false);
                }
            });
        } else {
            deliver(false);
        }
    }

    /**
     * Takes the alerts of the server's reply: a JSON object whose "notifications" each have an
     * id, category, text, the dialog's title, text and action label, the feature id of the
     * navigation item they lead to and whether they were read.
     */
    public static void hold(String reply) throws JSONException {
        JSONArray alerts = new JSONObject(reply).getJSONArray("notifications");
        synchronized (HELD) {
            HELD.clear();
            ITEM_IDS.clear();
            UNREAD_IDS.clear();
            for (int i = 0; i < alerts.length(); i++) {
                JSONObject alert = alerts.getJSONObject(i);
                NotificationMessage message = new NotificationMessage();
                message.setNotificationCategory(alert.optString("category"));
                message.setNotificationText(alert.optString("text"));
                message.setNotificationDialogTitle(alert.optString("dialogTitle"));
                message.setNotificationDialogText(alert.optString("dialogText"));
                message.setNotificationDialogActionButtonText(alert.optString("actionLabel"));
                message.setUnreadState(!alert.optBoolean("read"));
                if (message.isUnreadState()) {
                    UNREAD_IDS.put(message, alert.getString("id"));
                }
                if (alert.has("featureId")) {
                    ITEM_IDS.put(message, alert.getString("featureId"));
                }
                HELD.add(message);
            }
        }
    }

    private void deliver(boolean refreshed) {
        NotificationsListener current = listener;
        if (current == null || released) {
            return;
        }
        List<NotificationMessage> snapshot;
        synchronized (HELD) {
            snapshot = new ArrayList<>(HELD);
        }
        current.onNotificationsLoaded(snapshot);
        if (refreshed) {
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

    /**
     * Stops the manager; nothing more reaches the listener. The alerts the screen has shown as
     * read since they came are marked read on the server.
     */
    public void release() {
        released = true;
        listener = null;
        for (Map.Entry<NotificationMessage, String> unread : UNREAD_IDS.entrySet()) {
            if (!unread.getKey().isUnreadState() && UNREAD_IDS.remove(unread.getKey()) != null) {
                Utils.startNetworkRequest(new NotificationsInfoObj(unread.getValue()), message -> { });
            }
        }
    }
}
