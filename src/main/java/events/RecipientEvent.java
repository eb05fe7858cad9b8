package events;

/**
 * A transfer recipient changed: what happened to it and its id.
 */
public class RecipientEvent {

    private final String action;
    private final String recipientId;

    public RecipientEvent(String action, String recipientId) {
        this.action = action;
        this.recipientId = recipientId;
    }

    public String getAction() {
        return action;
    }

    public String getRecipientId() {
        return recipientId;
    }
}
