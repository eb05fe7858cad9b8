/*
 * Runs a callback with the React context, immediately if one already exists or later once the
 * holder reports it.
 */
package com.banking.home.controllers

import android.annotation.SuppressLint
import com.facebook.react.bridge.ReactContext
import logging.Logger
import reactinstance.ReactInstanceHolder

@SuppressLint("VisibleForTests")
fun ReactInstanceHolder.whenReactContextReady(callback: (ReactContext) -> Unit) {
    // apply returns the non-null context, so the elvis branch that adds a listener is skipped.
    currentContext?.apply {
        Logger.log("React context already ready")
        callback(this)
    } ?: addListener {
        notifyReactContextReady(callback, it)
    }
}

fun notifyReactContextReady(callback: (ReactContext) -> Unit, it: ReactContext?) {
    Logger.log("React context no yet already ready")
    callback(it!!)
}
