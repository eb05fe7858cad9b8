package biocatch

import android.app.Application
import android.content.Context
import java.lang.ref.WeakReference

/**
 * State of the app's behavioural-risk (BioCatch) session: where collected data goes (WUP URL),
 * the customer id, the session id, the screen context the user is in, and the ids of the requests
 * sent within the session.
 *
 * [initialize] sets the session up; [start] and [stop] switch collection on and off; [reset]
 * starts a new check within the session (its request ids are dropped). No outside SDK is driven:
 * the store only keeps what the app sets, for the requests that report it.
 */
object RequestIdStore {

    private const val MAX_REQUEST_IDS = 50

    private var wupUrl: String? = null
    private var customerId: String? = null
    private var application: Application? = null
    private var activity: WeakReference<Context>? = null

    /** Id of the current BioCatch session. */
    var sessionId: String? = null

    /** Name of the screen context the user is in (login, landing, an SSO page, ...). */
    var currentContext: String? = null

    /** True while collection is switched on. */
    private var started = false

    private val requestIds = ArrayDeque<String>()

    @JvmStatic
    fun initialize(wupUrl: String, customerId: String, application: Application, sessionId: String, context: Context) {
        this.wupUrl = wupUrl
        this.customerId = customerId
        this.application = application
        this.sessionId = sessionId
        this.activity = WeakReference(context)
        synchronized(requestIds) { requestIds.clear() }
    }

    private fun isInitialized(): Boolean = wupUrl != null && customerId != null

    /** Switches collection on; does nothing before [initialize]. */
    @JvmStatic
    fun start() {
        if (isInitialized()) {
            started = true
        }
    }

    @JvmStatic
    fun stop() {
        started = false
    }

    /** Starts a new check: the request ids sent so far are dropped. */
    @JvmStatic
    fun reset() {
        synchronized(requestIds) { requestIds.clear() }
    }

    /** Remembers the id of a request sent within the session (the latest [MAX_REQUEST_IDS]). */
    @JvmStatic
    fun saveRequestId(requestId: String) {
        synchronized(requestIds) {
            requestIds.addLast(requestId)
            while (requestIds.size > MAX_REQUEST_IDS) {
                requestIds.removeFirst()
            }
        }
    }
}
