package accesshandlers;

import handlers.AcknowledgementResponseHandler;

/**
 * Reply of the user access call (an action on the business user); nothing in it is kept.
 */
public class UserAccessResponseHandler extends AcknowledgementResponseHandler {
}
