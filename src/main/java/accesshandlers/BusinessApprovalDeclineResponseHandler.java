/*
 * Handles the approve or decline decision response. The typed container first passes through the
 * inherited store, then goes to the AppSession singleton as the session's approval decision.
 */
package accesshandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalDeclineDataContainer;

import app.session2.AppSession;

/**
 * The result of an approve or decline decision, kept in the session.
 */
public class BusinessApprovalDeclineResponseHandler extends DataContainerResponseHandler<BusinessApprovalDeclineDataContainer> {

    public BusinessApprovalDeclineResponseHandler() {
        // Gives the base handler the container class it works with.
        super(BusinessApprovalDeclineDataContainer.class);
    }

    @Override
    protected void store(BusinessApprovalDeclineDataContainer container) {
        // Base handling runs first, so the session is updated only after the inherited store
        // returns.
        super.store(container);
        AppSession.getInstance().setBusinessApprovalDecline(container);
    }
}
