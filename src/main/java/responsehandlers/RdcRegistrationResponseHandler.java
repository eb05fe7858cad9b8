/*
 * Binds DataContainerResponseHandler to RDCRegistrationDataContainer; the class token handed to
 * the super constructor names the same class as the type parameter.
 */
package responsehandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;

/**
 * Remote deposit registration state of the user.
 */
public class RdcRegistrationResponseHandler extends DataContainerResponseHandler<RDCRegistrationDataContainer> {

    public RdcRegistrationResponseHandler() {
        super(RDCRegistrationDataContainer.class);
    }
}
