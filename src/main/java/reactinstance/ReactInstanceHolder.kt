package reactinstance

import com.facebook.react.bridge.ReactContext

/** Holds the app's React instance: its context once made, and who waits for it. */
interface ReactInstanceHolder {
    val currentContext: ReactContext?

    fun addListener(listener: (ReactContext?) -> Unit)
}
