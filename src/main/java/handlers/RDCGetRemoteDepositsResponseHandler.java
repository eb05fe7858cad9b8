/*
 * Parses the deposits reply and stores it twice: in the session's container map through the base
 * step, then in the session's deposits field.
 */
package handlers;

import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetRemoteDepositsDataContainer;

import app.session2.AppSession;

/**
 * Remote deposits list reply, kept in the session's deposits.
 */
public class RDCGetRemoteDepositsResponseHandler extends DataContainerResponseHandler<RDCGetRemoteDepositsDataContainer> {

    public RDCGetRemoteDepositsResponseHandler() {
        super(RDCGetRemoteDepositsDataContainer.class);
    }

    @Override
    protected void store(RDCGetRemoteDepositsDataContainer container) {
        super.store(container);
        // An empty reply still arrives here as an empty container, so earlier deposits are
        // replaced rather than kept.
        AppSession.getInstance().setRdcDeposits(container);
    }
}
