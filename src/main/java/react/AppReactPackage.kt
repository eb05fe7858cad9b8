/*
 * Gives React Native the app's native modules: each call makes a new NativeRouterModule bound to
 * the given context.
 */
package react

import com.banking.home.models.NativeRouterModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The app's own native modules for its React Native screens. */
class AppReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(NativeRouterModule(reactContext))

    /**
     * This package adds no view types.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
