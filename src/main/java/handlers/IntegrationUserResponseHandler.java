/*
 * Parses the reply as XML or JSON, by its first non-blank character, into an
 * IntegrationUserDataContainer and passes it to the base store step.
 */
package handlers;

import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer;

/**
 * Receipts integration user reply.
 */
public class IntegrationUserResponseHandler extends DataContainerResponseHandler<IntegrationUserDataContainer> {

    public IntegrationUserResponseHandler() {
        super(IntegrationUserDataContainer.class);
    }
}
