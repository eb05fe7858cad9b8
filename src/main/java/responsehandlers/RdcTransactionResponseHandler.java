/*
 * Binds DataContainerResponseHandler to RDCTransactionDataContainer; the class token given to the
 * super constructor matches the type parameter.
 */
package responsehandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer;

/**
 * The user's remote deposit history.
 */
public class RdcTransactionResponseHandler extends DataContainerResponseHandler<RDCTransactionDataContainer> {

    public RdcTransactionResponseHandler() {
        super(RDCTransactionDataContainer.class);
    }
}
