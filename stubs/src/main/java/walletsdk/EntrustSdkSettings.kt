// Stand-in for the digital-card wallet SDK (Entrust): no registry serves it.
package walletsdk

/** Process-wide settings of the wallet SDK. */
object EntrustSdkSettings {
    private var staging = false
    private var debug = false
    private var verbose = false

    /** The stand-in has no mock wallet screen, so the mock wallet is never enabled. */
    val isMockEnabled: Boolean
        get() = false

    @Synchronized
    fun setIsStaging(isStaging: Boolean) {
        staging = isStaging
    }

    @Synchronized
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    @Synchronized
    fun setVerbose(verbose: Boolean) {
        this.verbose = verbose
    }
}
