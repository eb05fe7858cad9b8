package api;

/**
 * The authentication state of the session, as {@code AppSession} holds it (cleared at logout).
 * The app's code reads no member of it yet; it is kept and handed on as a whole.
 */
public class AuthSession {
}
