/*
 * Handles the TIN entitlements response. After the base handler has stored the typed container,
 * the same object is placed on the AppSession singleton as the selected TIN's entitlements.
 */
package accesshandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountEntitlementsDataContainer;

import app.session2.AppSession;

/**
 * Entitlements of the selected TIN, kept in the session.
 */
public class TINAccountEntitlementsResponseHandler extends DataContainerResponseHandler<TINAccountEntitlementsDataContainer> {

    public TINAccountEntitlementsResponseHandler() {
        // Gives the base handler the container class it works with.
        super(TINAccountEntitlementsDataContainer.class);
    }

    @Override
    protected void store(TINAccountEntitlementsDataContainer container) {
        super.store(container);
        AppSession.getInstance().setTinAccountEntitlements(container);
    }
}
