package greenlight

/** Told when the kids' cards partner flow starts and when it finishes. */
interface GreenlightListener {
    fun onStarted()

    fun onFinished()
}
