package listeners;

/**
 * Told by LoginPreferences when the push subscriptions have loaded or changed.
 */
public interface SubscriptionActionListener {
    void onLoadComplete();

    void onSubscriptionsChanged();
}
