/*
 * Binds DataContainerResponseHandler to ScheduledBillDataContainer, handing the super constructor
 * the same class as its type parameter.
 */
package responsehandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;

/**
 * Scheduled bills reply.
 */
public class ScheduledBillResponseHandler extends DataContainerResponseHandler<ScheduledBillDataContainer> {

    public ScheduledBillResponseHandler() {
        super(ScheduledBillDataContainer.class);
    }
}
