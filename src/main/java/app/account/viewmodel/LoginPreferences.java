package app.account.viewmodel;

import android.content.Context;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;

import notifications.EventTypeFormatter;

/**
 * The wording the push subscription condition editor shows for an event type: its title, the
 * condition's label and the field's hint.
 */
public final class LoginPreferences {

    private LoginPreferences() {
    }

    public static String getEventTypeTitle(EventTypeEnum type, Context context) {
        return EventTypeFormatter.getEventName(type, context);
    }

    public static String getEventTypeLabel(EventTypeEnum type, Context context) {
        return EventTypeFormatter.getConditionText(type, context);
    }

    public static String getEventTypeHint(EventTypeEnum type, Context context) {
        return EventTypeFormatter.getConditionText(type, context);
    }
}
