/*
 * Records foreground and background moves in AppLifeCycleState on start and stop events, logs
 * them, and passes them on to one shared listener as onRetry and onDismissed.
 */
package com.banking.bankinglibrary.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.callbacks.ChooserCallbacks
import logging.Logger

class AppLifecycleObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        Logger.instance.log("App is in Foreground")
        AppLifeCycleState.setState(AppLifeCycleState.AppState.FOREGROUND)
        // Runs after the state is set, so FOREGROUND is already recorded when the listener is
        // called.
        listener?.onRetry()
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        AppLifeCycleState.setState(AppLifeCycleState.AppState.BACKGROUND)
        Logger.instance.log("App is in Background")
        listener?.onDismissed()
        super.onStop(owner)
    }


    companion object {
        /**
         * Every observer instance calls this one listener; each setListener call replaces it, and
         * null stops the calls.
         */
        private var listener: ChooserCallbacks? = null

        fun setListener(callbacks: ChooserCallbacks?) {
            listener = callbacks
        }
    }
}
