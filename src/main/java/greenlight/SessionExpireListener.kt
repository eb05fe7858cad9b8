package greenlight

/** Told when the session expires while the kids' cards partner flow is open. */
interface SessionExpireListener {
    fun onExpired()
}
