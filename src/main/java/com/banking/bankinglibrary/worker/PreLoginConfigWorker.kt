/*
 * Fetches the pre-login configuration as a WorkManager job and hands the reply to a UI listener.
 * doWork stores an UnSecureConfigInfoObj in AppSession, registers this worker for its request id,
 * starts NetworkService and returns success at once. When a message is dispatched here, the worker
 * looks up an UnSecuredConfigServiceListener stored under AppConstants.startupTimeMillis. If arg1
 * is 2002, it marks the config fresh and loads the login image; otherwise it sets "lastTimeStamp"
 * to 0. In both cases dispatchToListener may start a branding fetch and then passes the message
 * on.
 */
package com.banking.bankinglibrary.worker

import android.content.Context
import android.content.Intent
import android.os.Message
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.banking.bankinglibrary.branding.BrandingLoader
import com.banking.bankinglibrary.branding.MUIBrandingManager
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj
import com.banking.bankinglibrary.services.NetworkService
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.AuthenticationUtils
import com.banking.bankinglibrary.utils.ConfigFreshness
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.Utils
import config.ConfigManager
import listeners.UnSecuredConfigServiceListener
import logging.Logger
import app.session2.AppSession

/**
 * Fetches pre-login config and delivers the result [Message] to the registered listener.
 */
class PreLoginConfigWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams), NetworkEventListener {

    private var requestId: Long = 0
    /**
     * Replaced only when a matching listener is found, so it keeps its earlier value (null at
     * first) when none is found.
     */
    private var configListener: UnSecuredConfigServiceListener? = null

    override fun doWork(): Result {
        Logger.writer.log("doWork")


        val infoObj: BaseInfoObj = UnSecureConfigInfoObj()
        val appSession = AppSession.getInstance()
        appSession.accountIndex = infoObj.getRequestType()
        appSession.putInfoObj(infoObj, infoObj.getRequestId())
        requestId = infoObj.getRequestId()
        // Registered before the service starts, so the reply for this id has a receiver.
        appSession.putNetworkListenerById(requestId, this)
        val intent = Intent(applicationContext, NetworkService::class.java)
        intent.putExtra("requestId", infoObj.getRequestId())
        applicationContext.startService(intent)

        return Result.success()
    }

    /**
     * Starts the MUI branding fetch when needed, then notifies the registered [configListener].
     */
    private fun dispatchToListener(message: Message) {
        // Branding is fetched only when modern login is on and no branding is cached; the message
        // is forwarded in either case.
        if (Utils.isModernLoginUiEnabled()&& !MUIBrandingManager.isBrandingCached()) {
            Logger.writer.log("calling MUI branding")
            BrandingLoader(applicationContext).fetchBranding()
        } else {
            Logger.writer.log("MUI branding is cached or modern login is not enabled")
        }
        // With no listener, the message is dropped after the branding check.
        configListener?.handleMessage(message)
    }


    override fun dispatchMessage(msg: Message) {
        Logger.writer.log("sendNotification")

        val appSession = AppSession.getInstance()
        val startTime = AppConstants.startupTimeMillis

        // The lookup key is the app startup time, not this worker's requestId.
        val listener = appSession.getNetworkListenerById(startTime)
        // The type check skips listeners of other types, leaving configListener unchanged.
        if (listener != null && listener is UnSecuredConfigServiceListener)
            configListener =
                appSession.getNetworkListenerById(startTime) as UnSecuredConfigServiceListener

        // 2002 is the branch logged as success.
        if (msg.arg1 == 2002) {
            Logger.writer.log("sendNotification SUCCESS")
            ConfigFreshness.markFresh()
            val loginPageConfiguration =
                ConfigManager.getConfig(LoginPageConfiguration::class.java)

            // A null configuration passes an empty string; otherwise the URL's toString() is
            // passed.
            AuthenticationUtils.loadLoginImage(loginPageConfiguration?.let { it.loginImageURL.toString() } ?: "" )
        } else {
            // Any other arg1 resets the stored timestamp to 0.
            SharedPrefs.putLong("lastTimeStamp", 0L)
        }
            // Runs for both branches.
            dispatchToListener(msg)
    }
}
