package listeners;

import com.banking.core.commands.AccountsCommand;

/**
 * Told of the accounts an accounts command answered, or of its error.
 */
public interface AccountsListener extends AccountsCommand.Listener {
}
