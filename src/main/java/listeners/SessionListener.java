package listeners;

/**
 * Told when the user session times out.
 */
public interface SessionListener {
    /**
     * @param type the kind of timeout
     */
    void onSessionTimeout(int type);
}
