// Stand-in for the live-chat SDK (Glia): no registry serves it. The chat service is not reached;
// the SDK only keeps whether it was initialized and started.
package gliasdk

import android.app.Application

/** The chat SDK; one instance per process. */
class GliaSdk private constructor() {
    private var application: Application? = null
    /** Whether the chat was started. */
    var started = false
        private set

    @Synchronized
    fun initialize(application: Application) {
        this.application = application
    }

    /** Starts the SDK once it is initialized; before that there is nothing to start. */
    @Synchronized
    fun start() {
        if (application != null) {
            started = true
        }
    }

    companion object {
        val instance: GliaSdk by lazy { GliaSdk() }
    }
}
