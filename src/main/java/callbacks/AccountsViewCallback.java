package callbacks;

/**
 * The accounts home's reactions to the session: a finished request, a reload of the account list
 * and a refreshed session.
 */
public interface AccountsViewCallback {

    /** A request finished; the account list is reloaded when it was an account request. */
    void onRequestFinished();

    /** Redraws the account list from the account details held by the session. */
    void reloadAccounts();

    /** The session was refreshed; pending prompts may run. */
    void onSessionRefreshed();
}
