package notifications;

import android.content.Context;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;

/**
 * The wording of a push subscription's event type: its name and the label of its condition.
 */
public final class EventTypeFormatter {

    private EventTypeFormatter() {
    }

    public static String getEventName(EventTypeEnum type, Context context) {
        return context.getString(type == EventTypeEnum.MATURE ? R.string.event_type_mature : R.string.event_type_paydue);
    }

    public static String getConditionText(EventTypeEnum type, Context context) {
        return context.getString(type == EventTypeEnum.MATURE ? R.string.event_condition_mature : R.string.event_condition_paydue);
    }
}
