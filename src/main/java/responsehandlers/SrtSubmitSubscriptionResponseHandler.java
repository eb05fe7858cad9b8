package responsehandlers;

import handlers.AcknowledgementResponseHandler;

/**
 * Reply of submitting a scheduled transfer subscription; nothing in it is kept.
 */
public class SrtSubmitSubscriptionResponseHandler extends AcknowledgementResponseHandler {
}
