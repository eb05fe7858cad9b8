package app.headers;

import com.banking.bankinglibrary.callsign.CallSignHelper;

import callsign.CallSignTracker;

/**
 * Source of the values the network layer puts into request headers: session and device
 * identity, the call-sign token, and the signed authorization headers.
 * <p>
 * Implementations give the abstract values; the other header values are derived from them by
 * the default methods below (e.g. the offering id is the device's app code, the originating IP
 * is {@link #getDeviceLocale()}, which gives the device's IP address).
 */
public interface CallSignSink extends CallSignTracker {

    String getSessionKey();

    String getSecondarySessionKey();

    String getBaseUrl();

    String getLoginId();

    String getDeviceId();

    String getDeviceName();

    String getCallSignToken();

    String getTransactionId();

    String getUserAgent();

    String getAppVersion();

    String getBuildVersion();

    String getAccessToken2();

    String getTokenSecret2();

    String getUserId();

    String getDeviceToken();

    String getFiidValue();

    String getConvertedFiid();

    String getSessionCookie();

    String getAcceptLanguage();

    String getBearerAuthorization();

    /** The device's IP address. */
    String getDeviceLocale();

    void setAdJourneyId(String adJourneyId);

    /** Authorization header signed with the profile keys only. */
    String buildAuthorizationHeader(String url, int methodType);

    /** Authorization header signed with the profile keys and the session token. */
    String buildRequestHeader(String url, int methodType);

    // ---- derived values

    /** Signed header of a request made within the session. */
    default String signRequest(String url, int methodType) {
        return buildRequestHeader(url, methodType);
    }

    /** Signed header of a nonce request (no session token yet). */
    default String signNonce(String url, int methodType) {
        return buildAuthorizationHeader(url, methodType);
    }

    /** The session's bearer authorization. */
    default String authorization() {
        return getBearerAuthorization();
    }

    default String getOfferingId() {
        return getDeviceId();
    }

    default String getAppId() {
        return getDeviceId();
    }

    default String getIfsClientAppCode() {
        return getDeviceId();
    }

    /** The call-sign session of the request. */
    default String getSessionId() {
        return getCallSignToken();
    }

    default String getInstitutionId() {
        return getFiidValue();
    }

    default String getInstitutionUserId() {
        return getLoginId();
    }

    default String getOriginatingIp() {
        return getDeviceLocale();
    }

    /**
     * The journey id given to {@link #setAdJourneyId}; null for implementations that do not
     * hand it back.
     */
    default String getAdJourneyId() {
        return null;
    }

    /** Hands the id of the current call-sign session to the call-sign session. */
    @Override
    default void setSessionId(String sessionId) {
        CallSignHelper.INSTANCE.setSessionId(sessionId);
    }

    /** Hands the current call sign to the call-sign session. */
    default void setCallSign(String callSign) {
        CallSignHelper.INSTANCE.setCallSign(callSign);
    }
}
