/*
 * Parses the token reply as XML or JSON into an IntegrationUserTokenDataContainer; the base store
 * step is the only place it is kept.
 */
package handlers;

import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserTokenDataContainer;

/**
 * Receipts integration user token reply.
 */
public class IntegrationUserTokenResponseHandler extends DataContainerResponseHandler<IntegrationUserTokenDataContainer> {

    public IntegrationUserTokenResponseHandler() {
        super(IntegrationUserTokenDataContainer.class);
    }
}
