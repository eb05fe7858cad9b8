package preferences;

import android.content.Context;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.model.request.beans.SubscriptionsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

/**
 * The push notification settings' preferences as the server keeps them: the subscription links
 * are asked of the server before the accounts are taken, and updated links are held once the
 * server has taken them.
 */
public class DefaultLoginPreferences extends LoginPreferences {

    @Override
    public void loadAccounts(Context context) {
        SubscriptionsInfoObj request = new SubscriptionsInfoObj(null);
        Utils.startNetworkRequest(request, message -> {
            if (message.arg1 == NetworkEventListener.Status.SUCCESS.getValue()) {
                links.clear();
                links.addAll(request.getLinks());
            }
            DefaultLoginPreferences.super.loadAccounts(context);
        });
    }

    @Override
    public void updateSubscriptions(List<SubscriptionLink> updates) {
        Utils.startNetworkRequest(new SubscriptionsInfoObj(updates), message -> {
            if (message.arg1 == NetworkEventListener.Status.SUCCESS.getValue()) {
                DefaultLoginPreferences.super.updateSubscriptions(updates);
            }
        });
    }
}
