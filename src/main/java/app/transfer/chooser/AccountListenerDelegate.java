package app.transfer.chooser;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

/** Told which account was chosen in the transfer account chooser, for the role (100 from, 101 to). */
public interface AccountListenerDelegate {

    void onAccountSelected(Account account, int accountType);
}
