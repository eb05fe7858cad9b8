package com.banking.bankinglibrary.callsign

import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

/**
 * The app's call-sign session: the ids that tie the requests of one user journey together
 * (session id, journey id, call sign) and the state of the current run.
 *
 * A run starts with [startSession] or [startCallSign] and keeps the values given there. No
 * outside service takes part, so a run is finished as soon as it starts: [isDone] is true and
 * the listener of [startCallSign] hears [CallSignListener.onCallSignFinished] at once. Before any
 * run, [isDone] is true as well, so screens that wait for call sign never block.
 */
object CallSignHelper {

    /** Told when the call-sign run has finished. */
    interface CallSignListener {
        fun onCallSignFinished()
    }

    private enum class State { IDLE, RUNNING, DONE }

    @Volatile
    private var state = State.IDLE
    private var waitStartedAt = 0L

    /** The call sign of the running session; null before any session. */
    @JvmStatic
    var callSign: String? = null

    /** Id of the current call-sign session; null before any session. */
    @JvmStatic
    var sessionId: String? = null

    /** Journey id sent with login requests; null before any session. */
    @JvmStatic
    var journeyId: String? = null
        private set

    private var sessionToken: String? = null
    private var clientId: String? = null
    private var applicationKey: String? = null
    private var environment: String? = null
    private var callSignKey: String? = null
    private var callSignSecret: String? = null

    /** True while a call-sign session is held. */
    @JvmStatic
    fun isEnabled(): Boolean = sessionId != null

    /** Same as [isEnabled]. */
    val isCallSignEnabled: Boolean
        get() = isEnabled()

    @JvmStatic
    fun getSessionToken(): String? = sessionToken

    @JvmStatic
    fun getClientId(): String? = clientId

    @JvmStatic
    fun getApplicationKey(): String? = applicationKey

    @JvmStatic
    fun getEnvironment(): String? = environment

    @JvmStatic
    fun getCallSignKey(): String? = callSignKey

    @JvmStatic
    fun getCallSignSecret(): String? = callSignSecret

    /** A non-reversible key for the user: the SHA-256 of the (encoded) user id, in hex. */
    @JvmStatic
    fun buildUserKey(userId: String?): String = sha256Hex(userId ?: "")

    /** Same as [buildUserKey]. */
    @JvmStatic
    fun getUserIdentifier(userId: String?): String = buildUserKey(userId)

    /** A new connection id for the user: the user key and a random part. */
    @JvmStatic
    fun createConnectionId(userId: String?): String =
        buildUserKey(userId).take(16) + "-" + UUID.randomUUID().toString()

    /**
     * Starts a call-sign session for [userKey]; the token/client (or application key/environment)
     * given are kept for later readers.
     */
    @JvmStatic
    fun startSession(userKey: String?, token: String?, client: String?) {
        sessionToken = token
        clientId = client
        applicationKey = token
        environment = client
        begin(userKey)
        finish()
    }

    /** Starts a call-sign run for [userIdentifier] and tells [listener] when it has finished. */
    @JvmStatic
    fun startCallSign(userIdentifier: String?, key: String?, secret: String?, listener: CallSignListener?) {
        callSignKey = key
        callSignSecret = secret
        begin(userIdentifier)
        finish()
        listener?.onCallSignFinished()
    }

    /** True while a run has started and not finished. */
    @JvmStatic
    fun isWaiting(): Boolean = state == State.RUNNING

    /** Someone now waits for the running run; it is finished when no outside work is pending. */
    @JvmStatic
    fun startWaiting() {
        waitStartedAt = System.currentTimeMillis()
        finish()
    }

    /** True once the run has finished, or when none was started. */
    @JvmStatic
    fun isDone(): Boolean = state != State.RUNNING

    /** Ends the session and forgets its ids. */
    @JvmStatic
    fun release() {
        state = State.IDLE
        sessionId = null
        journeyId = null
        callSign = null
        waitStartedAt = 0L
    }

    private fun begin(userKey: String?) {
        state = State.RUNNING
        sessionId = UUID.randomUUID().toString()
        journeyId = UUID.randomUUID().toString()
        callSign = (userKey?.take(16)?.let { "$it-" } ?: "") + sessionId
    }

    private fun finish() {
        if (state == State.RUNNING) {
            state = State.DONE
        }
    }

    private fun sha256Hex(value: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format(Locale.ROOT, "%02x", it) }
    }
}
