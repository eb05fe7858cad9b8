package responsehandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;

/**
 * The user's scheduled (recurring) transfers, kept in the session as their subscriptions.
 */
public class ScheduledTransfersResponseHandler extends DataContainerResponseHandler<Subscriptions> {

    public ScheduledTransfersResponseHandler() {
        super(Subscriptions.class);
    }
}
