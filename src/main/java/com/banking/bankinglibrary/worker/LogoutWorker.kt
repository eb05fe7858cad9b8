/*
 * Runs a logout request as a WorkManager job and handles the reply. sendLogoutRequest builds a
 * LogoutInfoObj, stores it in AppSession under its request id, registers this worker as the
 * network listener for that id, and starts NetworkService with the same id in the intent. doWork
 * returns success as soon as the service is started, without waiting for a reply. A message
 * dispatched to this worker is handed to a listener stored under 21112 if one exists; otherwise
 * the worker clears the vault, the session, the notification coordinators and, when receipts are
 * enabled, the Sensibill SDK. onStopped removes the listener registered for the stored request id.
 */
package com.banking.bankinglibrary.worker

import android.content.Context
import android.content.Intent
import android.os.Message
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj
import com.banking.bankinglibrary.model.request.beans.LogoutInfoObj
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator
import com.banking.bankinglibrary.notifications.ns.NSCoordinator
import com.banking.bankinglibrary.services.NetworkService
import com.banking.bankinglibrary.utils.CustomTabHelper
import com.banking.bankinglibrary.utils.SessionTimer
import com.banking.bankinglibrary.utils.Utils
import com.getsensibill.core.SensibillSDK
import java.util.UUID
import logging.Logger
import app.session2.AppSession
import biocatch.RequestIdStore
import vault.VaultProvider

class LogoutWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams), NetworkEventListener {

    /**
     * Filled only in dispatchMessage and cleared in onStopped.
     */
    private var listener: NetworkEventListener? = null
    /**
     * Stays 0 until sendLogoutRequest runs, so onStopped before that removes the entry for id 0.
     */
    private var requestId: Long = 0

    override fun doWork(): Result {
        Logger.writer.log("doWork")
        sendLogoutRequest()
        return Result.success()
    }

    private fun sendLogoutRequest() {
        Logger.writer.log("sendLogoutRequest")

        val infoObj: BaseInfoObj = LogoutInfoObj()
        val appSession = AppSession.getInstance()
        appSession.accountIndex = infoObj.getRequestType()
        // The info object is stored under the same id that goes into the intent extra below, which
        // links the two.
        appSession.putInfoObj(infoObj, infoObj.getRequestId())

        val sessionTimer = SessionTimer.getInstance()
        sessionTimer.resetElapsed()
        sessionTimer.restartCheckTimer()

        requestId = infoObj.getRequestId()
        // Registered before startService, so the listener already exists when the service begins
        // work on this id.
        appSession.putNetworkListenerById(requestId, this)


        val intent = Intent(applicationContext, NetworkService::class.java)
        intent.putExtra("requestId", infoObj.getRequestId())


        applicationContext.startService(intent)

        // A new random UUID string is saved after every logout request is started.
        RequestIdStore.saveRequestId(UUID.randomUUID().toString())
    }


    override fun onStopped() {
        Logger.writer.log("onStopped")
        super.onStopped()
        AppSession.getInstance().removeNetworkListener(requestId)
        listener = null
    }

    override fun dispatchMessage(message: Message) {
        val logger = Logger.writer
        logger.log("sendNotification")
        // Forward to a listener registered under the logout id, otherwise tear the session down here
        listener = AppSession.getInstance().getNetworkListenerById(21112L)

        // The listener is removed before forwarding, so that entry gets the message only once.
        if (listener != null) {
            logger.log("mListener != null : " + listener?.javaClass?.simpleName)
            AppSession.getInstance().removeNetworkListener(21112L)
            listener?.dispatchMessage(message)
        } else {
            logger.log("mListener == null")
            VaultProvider.clear()
            AppSession.getInstance().reset()
            NSCoordinator.shutdown()
            MAISCoordinator.shutdown()
            CustomTabHelper.resetBindFailure()
            // Sensibill is released only when receipts are enabled; the other teardown steps
            // always run in this branch.
            if (Utils.isReceiptsEnabled()) {
                SensibillSDK.release()
            }
            AppSession.getInstance().removeNetworkListener(21112L)
        }
    }


    companion object
}
