package responsehandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAcceptRegistrationDataContainer;

/**
 * Reply of accepting the remote deposit terms: the registration state.
 */
public class RdcAcceptRegistrationResponseHandler extends DataContainerResponseHandler<RDCAcceptRegistrationDataContainer> {

    public RdcAcceptRegistrationResponseHandler() {
        super(RDCAcceptRegistrationDataContainer.class);
    }
}
