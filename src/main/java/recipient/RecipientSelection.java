package recipient;

/**
 * The recipient chosen on a transfer form, by its id.
 */
public interface RecipientSelection {
    String getRecipientId();
}
