/*
 * Runs as WorkManager work that sends one message to each connected wear node in turn, waiting for
 * each send to finish.
 */
package com.banking.bankinglibrary.wearplugin.services

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.Wearable
import logging.Logger

/**
 * Sends the input's "message_data" bytes as a message on "message_path" to every connected wear
 * device.
 */
class SendMessageWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val path = inputData.getString("message_path") ?: return Result.failure()
        // When the input has no data, an empty message is still sent.
        val bytes = inputData.getByteArray("message_data") ?: ByteArray(0)
        return try {
            val nodes = Tasks.await(Wearable.getNodeClient(applicationContext).connectedNodes)
            val messageClient = Wearable.getMessageClient(applicationContext)
            // With no connected nodes nothing is sent and the work succeeds. A send that throws
            // stops the loop, so earlier nodes have the message and later ones do not.
            for (node in nodes) {
                Tasks.await(messageClient.sendMessage(node.id, path, bytes))
            }
            Result.success()
        } catch (e: Exception) {
            Logger.writer.info("SendMessageWorker: sending $path failed: $e")
            Result.failure()
        }
    }
}
