/*
 * Binds DataContainerResponseHandler to RDCGetImageDataContainer, passing that class as both the
 * type parameter and the constructor's class token.
 */
package responsehandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer;

/**
 * Check images of one remote deposit.
 */
public class RdcGetImageResponseHandler extends DataContainerResponseHandler<RDCGetImageDataContainer> {

    public RdcGetImageResponseHandler() {
        super(RDCGetImageDataContainer.class);
    }
}
