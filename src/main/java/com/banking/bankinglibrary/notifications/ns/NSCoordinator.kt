package com.banking.bankinglibrary.notifications.ns

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Coordinates the push destination operations of the notification service (NS) and reports how
 * each ended to the registered callbacks. Holds the device's messaging token.
 */
class NSCoordinator private constructor() {

    /** Tags of the operations whose results are reported. */
    enum class NSEnum {
        /** The device already has a destination. */
        EXISTING,
        /** The device's destination was created or updated. */
        UPDATE,
        /** The device's destination was deleted. */
        DELETE
    }

    private val callbacks = CopyOnWriteArrayList<NSCallback>()

    fun register(callback: NSCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun unregister(callback: NSCallback) {
        callbacks.remove(callback)
    }

    /** Reports that the tagged operation succeeded. */
    fun notifySuccess(nse: NSEnum) {
        callbacks.forEach { it.onSuccess(nse) }
    }

    /** Reports that the tagged operation failed. */
    fun notifyFailure(nse: NSEnum) {
        callbacks.forEach { it.onFailure(nse) }
    }

    companion object {
        @JvmStatic
        val instance: NSCoordinator = NSCoordinator()

        /** The device's messaging token; null or blank until one is known. */
        @JvmStatic
        @Volatile
        var deviceToken: String? = null

        /** Stops reporting to the callbacks registered so far. */
        @JvmStatic
        fun stop() {
            instance.callbacks.clear()
        }

        /** Stops the coordinator and forgets the user's push destination (the device token stays). */
        @JvmStatic
        fun shutdown() {
            stop()
            fcm.FcmRegistry.reset()
        }
    }
}
