// Stand-in for the partner P2P-payments SDK's (Zelle) configuration: no registry serves it.
package zelleconfig

/** What the partner's payments UI is opened with. */
class ZelleRequest(
    val applicationName: String?,
    val baseURL: String?,
    val institutionId: String?,
    val productName: String?,
    val jwtToken: String
) {
    internal var enabled = false
        private set

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
