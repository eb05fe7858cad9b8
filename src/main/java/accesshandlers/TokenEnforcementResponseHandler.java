/*
 * Handles the token enforcement response. The container first goes through the inherited store,
 * then to AppSession as the business user's token enforcement state.
 */
package accesshandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.TokenEnforcementDataContainer;

import app.session2.AppSession;

/**
 * Token enforcement state of the business user, kept in the session.
 */
public class TokenEnforcementResponseHandler extends DataContainerResponseHandler<TokenEnforcementDataContainer> {

    public TokenEnforcementResponseHandler() {
        super(TokenEnforcementDataContainer.class);
    }

    @Override
    protected void store(TokenEnforcementDataContainer container) {
        // Base handling comes before the session update.
        super.store(container);
        AppSession.getInstance().setTokenEnforcement(container);
    }
}
