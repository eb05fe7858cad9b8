package handlers;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalCountDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessCustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

import app.session2.AppSession;

/**
 * Login (auth token) reply: the token and MFA state, kept as the session's MFA container; the
 * signed-in user's product user guid, which the AuthToken also names, becomes the session's, and
 * so does the FI customer it carries (its user status tells of disclosures still to accept) and,
 * for a business user, the business customer, the user's auth id and the number of items waiting
 * for approval.
 */
public class AuthTokenResponseHandler extends DataContainerResponseHandler<MFADataContainer> {

    /** The user the AuthToken was issued for. */
    @Root(name = "AuthToken", strict = false)
    static class Identity {
        @Element(name = "productUserGuid", required = false)
        String productUserGuid;

        @Element(name = "FICustomer", required = false)
        FICustomerDataContainer fiCustomer;

        @Element(name = "BusinessCustomer", required = false)
        BusinessCustomerDataContainer businessCustomer;

        @Element(name = "authId", required = false)
        String authId;

        @Element(name = "BusinessApprovalCount", required = false)
        BusinessApprovalCountDataContainer approvalCount;
    }

    public AuthTokenResponseHandler() {
        super(MFADataContainer.class);
    }

    @Override
    public void handleResponse(String response) throws Exception {
        super.handleResponse(response);
        if (response != null && response.trim().startsWith("<")) {
            Identity identity = new Persister().read(Identity.class, response, false);
            if (identity.productUserGuid != null) {
                AppSession.getInstance().setProductUserGuid(identity.productUserGuid);
            }
            if (identity.fiCustomer != null) {
                AppSession.getInstance().putDataContainer(identity.fiCustomer);
                AppSession.getInstance().setFiCustomer(identity.fiCustomer);
            }
            if (identity.businessCustomer != null) {
                AppSession.getInstance().setBusinessCustomer(identity.businessCustomer);
            }
            if (identity.authId != null) {
                AppSession.getInstance().authId = identity.authId;
            }
            if (identity.approvalCount != null) {
                AppSession.getInstance().setBusinessApprovalCount(identity.approvalCount);
            }
        }
    }
}
