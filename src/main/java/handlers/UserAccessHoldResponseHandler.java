package handlers;

/**
 * Reply of the user access hold call (an action on the business user); nothing in it is kept.
 */
public class UserAccessHoldResponseHandler extends AcknowledgementResponseHandler {
}
