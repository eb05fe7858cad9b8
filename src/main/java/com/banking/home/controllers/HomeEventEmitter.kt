package com.banking.home.controllers

import android.annotation.SuppressLint
import com.banking.bankinglibrary.utils.SharedPrefs
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import logging.Logger

/**
 *
 * This class provides function that whenever the React Context is ready
 * We can just send an event to the javascript thread
 *
 */
class HomeEventEmitter {

    /**
     * Send event to the JS thread without storing any boolean values
     */

    fun sendEvent(
        context: ReactContext?,
        eventName: String,
        data: WritableMap = Arguments.createMap()
    ) {
        // A null context or missing module drops the event without notice; exceptions from emit
        // are only logged.
        try {
            context?.getJSModule(RCTDeviceEventEmitter::class.java)?.emit(eventName, data)
        } catch (e: Exception) {
            Logger.log(e.message)
        }
    }

    /**
     * Send event to the JS thread and also store boolean values
     */

    @SuppressLint("VisibleForTests", "LogNotTimber")
    fun sendRefreshEvent(
        context: ReactContext?,
        eventName: String,
        data: WritableMap = Arguments.createMap()
    ) {
        // These four names also reset the same-named flag to false. The reset happens before
        // emitting, so it holds even if the event is never delivered. Other names are only
        // emitted.
        if (eventName == "refreshAccounts") { //Refresh Accounts
            SharedPrefs.putBoolean("refreshAccounts", false)
        }
        if (eventName == "refreshGreenlightAccounts") { //Refresh Greenlight Accounts
            SharedPrefs.putBoolean("refreshGreenlightAccounts", false)
        }
        if (eventName == "refreshUASAccounts") {//Refresh UAS Accounts
            SharedPrefs.putBoolean("refreshUASAccounts", false)
        }
        if (eventName == "locationUpdated") {//Location Page
            SharedPrefs.putBoolean("locationUpdated", false)
        }
        try {
            context?.getJSModule(RCTDeviceEventEmitter::class.java)?.emit(eventName, data)
        } catch (e: Exception) {
            Logger.log(e.message)
        }
    }
}
