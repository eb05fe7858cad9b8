package responsehandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer;

/**
 * Reply of a check image or deposit submission: image and deposit status.
 */
public class RdcFrontCheckResponseHandler extends DataContainerResponseHandler<RDCImageProcessDataContainer> {

    public RdcFrontCheckResponseHandler() {
        super(RDCImageProcessDataContainer.class);
    }
}
