/*
 * Handles the pending approvals response. The parsed container goes through the base handler's
 * store and is then handed to AppSession, where screens listing the business user's approvals can
 * read it.
 */
package accesshandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer;

import app.session2.AppSession;

/**
 * The items waiting for the business user's approval, kept in the session.
 */
public class BusinessPaymentApprovalsResponseHandler extends DataContainerResponseHandler<BusinessPaymentApprovalsDataContainer> {

    public BusinessPaymentApprovalsResponseHandler() {
        super(BusinessPaymentApprovalsDataContainer.class);
    }

    @Override
    protected void store(BusinessPaymentApprovalsDataContainer container) {
        // Runs the inherited handling before setting the session value, in that order.
        super.store(container);
        AppSession.getInstance().setBusinessPaymentApprovals(container);
    }
}
