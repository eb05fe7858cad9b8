package events;

/**
 * The outcome of the add recipient web page: whether it added one, and the new recipient's id.
 */
public class RecipientResultEvent {

    private final boolean success;
    private final String recipientId;

    public RecipientResultEvent(boolean success, String recipientId) {
        this.success = success;
        this.recipientId = recipientId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getRecipientId() {
        return recipientId;
    }
}
