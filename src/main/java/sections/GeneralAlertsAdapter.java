package sections;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

import listeners.SubscriptionActionListener;

/**
 * The section of the push notification settings for alerts that belong to no account. The
 * subscriptions the server holds all belong to an account, so it has no rows.
 */
public class GeneralAlertsAdapter extends ArrayAdapter<SubscriptionLink> {

    public GeneralAlertsAdapter(Context context, SubscriptionActionListener listener) {
        super(context, 0);
    }
}
