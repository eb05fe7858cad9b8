package responsehandlers;

import handlers.AcknowledgementResponseHandler;

/**
 * Reply of deleting a scheduled transfer; nothing in it is kept.
 */
public class ScheduledTransferDeleteResponseHandler extends AcknowledgementResponseHandler {
}
