package actions;

/**
 * An action saved to run once the accounts home is on screen: a navigation item's feature id, or
 * "ON_DOT_NOTIFICATION" to open the notifications. Kept as a sticky event in
 * {@link registry.ServiceRegistry}.
 */
public class PendingActionRequest {

    private final String action;

    public PendingActionRequest(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
