package com.banking.bankinglibrary.wearplugin.services

import com.google.android.gms.wearable.DataMap

/**
 * Hands data for paired wear devices to [SendDataWorker]: the caller passes the map here, then
 * enqueues the worker with the path to publish it under. Only the latest map is kept.
 */
class WearDataSender private constructor() {

    @Volatile
    private var pending: DataMap? = null

    /** Keeps [dataMap] as the next data to send, replacing any map not sent yet. */
    @Synchronized
    fun send(dataMap: DataMap) {
        pending = dataMap
    }

    /** The data waiting to be sent, if any; it is handed out once. */
    @Synchronized
    internal fun take(): DataMap? {
        val dataMap = pending
        pending = null
        return dataMap
    }

    companion object {
        @JvmStatic
        val instance: WearDataSender = WearDataSender()
    }
}
