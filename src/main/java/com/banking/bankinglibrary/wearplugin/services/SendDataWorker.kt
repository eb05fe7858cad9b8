/*
 * Runs as WorkManager work that takes the pending data map from WearDataSender and writes it as an
 * urgent data item under the input path, blocking until the Wearable data client finishes. A
 * missing path or a failed write ends the work as failed. When there is no pending map, the work
 * ends as a success.
 */
package com.banking.bankinglibrary.wearplugin.services

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import logging.Logger

/**
 * Publishes the data handed to [WearDataSender] to paired wear devices as a data item under the
 * input's "message_path".
 */
class SendDataWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val path = inputData.getString("message_path") ?: return Result.failure()
        val dataMap = WearDataSender.instance.take()
        if (dataMap == null) {
            Logger.writer.info("SendDataWorker: no data to send for $path")
            return Result.success()
        }
        return try {
            val request = PutDataMapRequest.create(path)
            request.dataMap.putAll(dataMap)
            // Urgent items are delivered right away instead of being batched to save power.
            request.setUrgent()
            Tasks.await(Wearable.getDataClient(applicationContext).putDataItem(request.asPutDataRequest()))
            Result.success()
        } catch (e: Exception) {
            Logger.writer.info("SendDataWorker: sending $path failed: $e")
            Result.failure()
        }
    }
}
