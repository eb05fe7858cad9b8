/*
 * Handles the TIN accounts response. The container is stored by the base handler and then
 * published to AppSession, so later screens read the TIN profiles from the session.
 */
package accesshandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;

import app.session2.AppSession;

/**
 * The user's TIN profiles, kept in the session.
 */
public class TINAccountsResponseHandler extends DataContainerResponseHandler<TINAccountsDataContainer> {

    public TINAccountsResponseHandler() {
        super(TINAccountsDataContainer.class);
    }

    @Override
    protected void store(TINAccountsDataContainer container) {
        // The inherited store runs first, then the session setter.
        super.store(container);
        AppSession.getInstance().setTinAccounts(container);
    }
}
