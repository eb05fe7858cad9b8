package preferences;

import android.content.Context;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.session2.AppSession;
import listeners.SubscriptionActionListener;

/**
 * Holds the accounts of the push notification settings and the subscription links of each
 * account, and tells its listener when they change.
 * <p>
 * {@link #loadAccounts(Context)} takes the accounts of the session (those of the TIN selected for
 * push notifications when TIN is on, otherwise the account details) and makes it active;
 * {@link #stop()} makes it inactive and {@link #clear()} drops what it holds and its listener.
 */
public class LoginPreferences {

    private SubscriptionActionListener listener;
    private final List<Account> accounts = new ArrayList<>();
    protected final List<SubscriptionLink> links = new ArrayList<>();
    private boolean active;

    public void setListener(SubscriptionActionListener listener) {
        this.listener = listener;
    }

    /** Takes the accounts from the session, becomes active and reports the load as complete. */
    public void loadAccounts(Context context) {
        accounts.clear();
        AppSession session = AppSession.getInstance();
        List<Account> loaded = null;
        if (session.isTinEnabled()) {
            TINAccountsDataContainer tinAccounts = session.getTinAccounts();
            TINAccount selected = tinAccounts != null ? tinAccounts.getSelectedTINAccountForPushNotification() : null;
            loaded = selected != null ? selected.getAccounts() : null;
        } else {
            AccountDetailsDataContainer details = (AccountDetailsDataContainer)
                    session.getDataContainer(AccountDetailsDataContainer.class.getName());
            loaded = details != null ? details.getList() : null;
        }
        if (loaded != null) {
            accounts.addAll(loaded);
        }
        active = true;
        if (listener != null) {
            listener.onLoadComplete();
        }
    }

    public List<Account> getAccounts() {
        return new ArrayList<>(accounts);
    }

    /** The subscription links held for the account. */
    public List<SubscriptionLink> getSubscriptionLinks(Account account) {
        List<SubscriptionLink> result = new ArrayList<>();
        String accountId = account != null ? account.getAcctIdentifier() : null;
        for (SubscriptionLink link : links) {
            if (accountId != null && accountId.equals(link.getAccountIdentifier())) {
                result.add(link);
            }
        }
        return result;
    }

    /**
     * Takes the updated links: each replaces the held link of the same account and event type
     * (or is added), then the listener is told the subscriptions changed.
     */
    public void updateSubscriptions(List<SubscriptionLink> updates) {
        for (SubscriptionLink update : updates) {
            for (Iterator<SubscriptionLink> it = links.iterator(); it.hasNext(); ) {
                if (it.next().isMatchingAccountAndType(update)) {
                    it.remove();
                }
            }
            links.add(update);
        }
        if (listener != null) {
            listener.onSubscriptionsChanged();
        }
    }

    public boolean isActive() {
        return active;
    }

    public void stop() {
        active = false;
    }

    /** Drops the accounts, links and listener. */
    public void clear() {
        accounts.clear();
        links.clear();
        listener = null;
        active = false;
    }
}
