package handlers;

/**
 * Access token reply: a sign-in's AuthToken (the token and MFA state, and the user it names), as
 * the switched profile's sign-in answers.
 */
public class AccessTokenResponseHandler extends AuthTokenResponseHandler {
}
