package appevents;

/**
 * Posted on the app's event bus when the account of a cardless cash withdrawal is chosen.
 */
public class AccountSelectedEvent {
    private final String accountId;

    public AccountSelectedEvent(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
