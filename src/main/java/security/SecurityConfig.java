package security;

/**
 * The security settings of the session, as {@code AppSession} holds them. The app's code reads
 * no member of it yet; it is kept and handed on as a whole.
 */
public class SecurityConfig {
}
