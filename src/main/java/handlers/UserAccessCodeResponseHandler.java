package handlers;

/**
 * Reply of the user access code call (an action on the business user); nothing in it is kept.
 */
public class UserAccessCodeResponseHandler extends AcknowledgementResponseHandler {
}
