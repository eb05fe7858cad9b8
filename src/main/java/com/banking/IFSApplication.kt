package com.banking

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import app.network.RequestHeaderProvider
import app.network2.ApiClient
import app.network2.EnvironmentManager
import app.session2.AppSession
import com.banking.bankinglibrary.utils.Utils
import java.util.concurrent.Executors

/**
 * The app's Application: sets up what the first screen expects before it starts (the helpers'
 * application context, the session, WorkManager and the REST client for the environment).
 */
@dagger.hilt.android.HiltAndroidApp(Application::class)
class IFSApplication : Hilt_IFSApplication() {

    override fun onCreate() {
        super.onCreate()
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
