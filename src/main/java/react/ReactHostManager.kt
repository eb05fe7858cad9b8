package react

import android.os.Bundle
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView

/** The React host's instance manager, which the React Native screens follow with their lifecycle. */
typealias ReactHostManager = ReactInstanceManager

/** Starts the React Native app [moduleName] in this view with [props]. */
fun ReactRootView.v(manager: ReactHostManager?, moduleName: String, props: Bundle?) =
    startReactApplication(manager, moduleName, props)

/** Stops the React Native app this view shows. */
fun ReactRootView.x() = unmountReactApplication()
