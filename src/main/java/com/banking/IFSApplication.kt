package com.banking

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import app.network.RequestHeaderProvider
import app.network2.ApiClient
import app.network2.EnvironmentManager
import app.session2.AppSession
import com.banking.bankinglibrary.utils.Utils
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.shell.MainReactPackage
import react.AppReactPackage
import reactnative.ReactNativeManager
import timber.log.Timber
import java.util.concurrent.Executors

/**
 * The app's Application: sets up what the first screen expects before it starts (Timber's debug tree, the
 * helpers' application context, the session, WorkManager and the REST client for the environment).
 */
@dagger.hilt.android.HiltAndroidApp(Application::class)
class IFSApplication : Hilt_IFSApplication(), ReactApplication {

    /** The React Native host of the app's React Native screens, with the app's own modules. */
    override val reactNativeHost: AppReactNativeHost by lazy { AppReactNativeHost(this) }

    /** What the React Native screens are handed. */
    val component by lazy { AppComponent(ReactNativeManager(reactNativeHost)) }

    override fun onCreate() {
        super.onCreate()
        // Timber logs through android.util.Log; planted once per process, like WorkManager below.
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
        Utils.setAppContext(this)
        AppSession.getInstance().initialize(this)
        // Set up here rather than by a library initialiser, with its own background executor; once
        // per process (a host may create the application again in the same process).
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(this, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
        }
        ApiClient.configure(RequestHeaderProvider(), EnvironmentManager.environment)
    }
}

class AppReactNativeHost(application: Application) : ReactNativeHost(application) {
    override fun getUseDeveloperSupport() = false

    public override fun getPackages(): List<ReactPackage> = listOf(MainReactPackage(), AppReactPackage())
}

class AppComponent(val reactNativeManager: ReactNativeManager)
