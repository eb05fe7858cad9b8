/*
 * Forwards a ReactNativeHost's instance manager and the screens' activity lifecycle to it; the
 * context getters return null while the host has no instance.
 */
package reactnative

import android.app.Activity
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.ReactContext
import reactinstance.ReactInstanceHolder

/** The React host's instance as the React Native screens use it: its context, and their lifecycle. */
class ReactNativeManager(private val host: ReactNativeHost) : ReactInstanceHolder {
    /**
     * Reading this through the host creates the instance if the host has none yet.
     */
    val reactInstanceManager get() = host.reactInstanceManager

    val reactContext: ReactContext? get() = currentContext

    override val currentContext: ReactContext?
        get() = if (host.hasInstance()) reactInstanceManager.currentReactContext else null

    override fun addListener(listener: (ReactContext?) -> Unit) {
        reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceEventListener {
            override fun onReactContextInitialized(context: ReactContext) = listener(context)
        })
        // The listener is added before creation starts so the first context is not missed; a
        // context made before this call never reaches it.
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) reactInstanceManager.createReactContextInBackground()
    }

    fun resume(activity: Activity) = reactInstanceManager.onHostResume(activity)

    fun pause(activity: Activity) = reactInstanceManager.onHostPause(activity)

    fun unbind(activity: Activity) = reactInstanceManager.onHostDestroy(activity)
}
