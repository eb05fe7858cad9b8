package handlers;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;

import app.session2.AppSession;

/**
 * Accounts of one FI customer. The session pushes them onto the TIN account named by the reply's
 * owner id; when the reply names none, the customer id the request was made for picks the TIN
 * account instead.
 */
public class AccountDetailsResponseHandler extends DataContainerResponseHandler<AccountDetailsDataContainer> {

    private String mFICustomerId;

    public AccountDetailsResponseHandler() {
        super(AccountDetailsDataContainer.class);
    }

    public void setFICustomerId(String fiCustomerId) {
        mFICustomerId = fiCustomerId;
    }

    @Override
    protected void store(AccountDetailsDataContainer container) {
        super.store(container);
        if (container.getFiAccountOwnerId() == null && mFICustomerId != null) {
            TINAccountsDataContainer tinAccounts = AppSession.getInstance().getTinAccounts();
            TINAccount tinAccount = tinAccounts == null ? null : tinAccounts.getTINAccountByGuid(mFICustomerId);
            if (tinAccount != null) {
                tinAccount.setAccounts(container.getSortedList());
            }
        }
    }
}
