package responsehandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.datacontainer.SchedulePaymentConfirmationDataContainer;

/**
 * Reply of scheduling a bill payment: the payment as stored.
 */
public class SchedulePaymentResponseHandler extends DataContainerResponseHandler<SchedulePaymentConfirmationDataContainer> {

    public SchedulePaymentResponseHandler() {
        super(SchedulePaymentConfirmationDataContainer.class);
    }
}
