package callsign;

/**
 * Takes the id of the current call-sign session, so the requests made afterwards carry it.
 * {@link app.headers.CallSignSink} is one.
 */
public interface CallSignTracker {

    void setSessionId(String sessionId);
}
