/*
 * Fetches quick balance accounts and transactions for paired wear devices and passes the results
 * or error codes on to them. The fetch methods build an AccountQuery and a URL from the fiid
 * resource and the stored qb_enabled_id, then call a client made for the QuickBalanceHelper mode
 * with the stored OAuth token. The call gives back a ReturnType right away, and the data arrives
 * later through the shared balanceCallback or transactionCallback. A callback success sends the
 * DataMap through WearDataSender and queues SendDataWorker, while a failure sends a "/sendError"
 * message. Every worker is queued as unique work named "ping-wear-devices" with
 * ExistingWorkPolicy.KEEP, so a new request is ignored while an earlier one under that name is
 * still unfinished.
 */
package app.wear

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import tracking.AnalyticsTracker
import apigee.ApigeeClientFactory
import app.bytes.ByteConverter
import logging.Logger
import request.AccountQuery
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ReturnType
import com.banking.apigeeconnectionmodule.api.BalanceCallback
import com.banking.apigeeconnectionmodule.api.TransactionCallback
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.QuickBalanceHelper
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.SendDataWorker
import com.banking.bankinglibrary.wearplugin.services.SendMessageWorker
import com.banking.bankinglibrary.wearplugin.services.WearDataSender
import com.google.android.gms.wearable.DataMap

/**
 * Fetches quick balance data for paired wear devices and sends results and permission state to them.
 */
class WearSync {

    /**
     * Named companion, so callers reach these members through WearSync directly; both callbacks
     * are single instances shared by every request.
     */
    companion object WearMessenger {
        fun fetchBalance(context: Context) {
            val logWriter = Logger.writer
            logWriter.info("getBalance")
            AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE)
            // Takes the local IP address and two UUIDs that are made separately.
            val oSettings = AccountQuery(
                Utils.getLocalIpAddress(),
                Utils.generateRandomUuid(),
                Utils.generateRandomUuid(),
            )
            // Formats get_accounts_url with the fiid and the stored qb_enabled_id, then appends it
            // to the base URL.
            val url = Utils.appendToBaseUrl(
                Utils.getFormattedString(
                    R.string.get_accounts_url,
                    Utils.getStringResource(R.string.fiid),
                    SharedPrefs.getString("qb_enabled_id"),
                ),
            )
            try {
                // The result tells only whether the request started; the balance data comes
                // through balanceCallback.
                val ret = ApigeeClientFactory.create(
                    QuickBalanceHelper.getInstance().mode,
                    Utils.getAppContext(),
                ).getAccounts(
                    context,
                    oSettings,
                    "AndroidWearApp",
                    SharedPrefs.getString("qb_oauth_token"),
                    url,
                    Utils.getStringResource(R.string.fiid),
                    SharedPrefs.getString("qb_enabled_id"),
                    Utils.buildUserAgent(AppConstants.AppType.WEAR),
                    balanceCallback,
                )
                logWriter.info("OAUTH2_TOKEN..[redacted]")
                logWriter.info("getBalance==> settings ip: " + oSettings + ".originatingIp :: ret:" + ret + "  url:" + url)
                // Only FAILURE sends an immediate error with code 1, and any other result leaves
                // reporting to the callback.
                if (ret == ReturnType.FAILURE) {
                    sendMessage(
                        "/sendError",
                        ByteConverter.toByta(1),
                    )
                }
            } catch (ex: Exception) {
                // An exception is only logged, so the wear device gets no error message in this
                // case.
                logWriter.info("getBalance exception : $ex")
            }
        }

        fun fetchTransactions(context: Context, selectedAccountId: String?) {
            AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION)
            val logWriter = Logger.writer
            logWriter.info("getTransaction for account Id: $selectedAccountId")
            // The analytics event has already been tracked, but a null or empty id returns without
            // any request or message to the wear device.
            if (selectedAccountId.isNullOrEmpty()) {
                logWriter.info("getTransaction for account Id: $selectedAccountId")
                return
            }
            val oSettings = AccountQuery(
                Utils.getLocalIpAddress(),
                Utils.generateRandomUuid(),
                Utils.generateRandomUuid(),
            )
            // Like the balance URL, but the selected account id is the third format argument.
            val url = Utils.appendToBaseUrl(
                Utils.getFormattedString(
                    R.string.oauth2_base_get_transaction_details_url,
                    Utils.getStringResource(R.string.fiid),
                    SharedPrefs.getString("qb_enabled_id"),
                    selectedAccountId,
                ),
            )
            try {
                val ret = ApigeeClientFactory.create(
                    QuickBalanceHelper.getInstance().mode,
                    Utils.getAppContext(),
                ).getTransactions(
                    context,
                    oSettings,
                    "AndroidWearApp",
                    SharedPrefs.getString("qb_oauth_token"),
                    url,
                    Utils.getStringResource(R.string.fiid),
                    SharedPrefs.getString("qb_enabled_id"),
                    Utils.buildUserAgent(AppConstants.AppType.WEAR),
                    transactionCallback,
                )
                if (ret == ReturnType.FAILURE) {
                    sendMessage("/sendError", ByteConverter.toByta(1))
                }
            } catch (ex: Exception) {
                logWriter.info("getTransaction exception : $ex")
            }
        }

        @JvmStatic
        fun sendPermissionStatus() {
            // Both the quick balance config flag and the wear flag must be on, or else code 10 is
            // sent.
            if (QuickBalanceHelper.getInstance().isQuickBalanceConfigEnabled &&
                QuickBalanceHelper.getInstance().isWearEnabled
            ) {
                // The contains check means a missing key is treated the same as a stored false,
                // which sends code 9.
                if (SharedPrefs.contains("isWearPermissionEnabled") &&
                    SharedPrefs.getBoolean("isWearPermissionEnabled")
                ) {
                    // Code 11 is sent only when the stored isWearPermissionEnabled flag is true.
                    val errorCodeRefreshToken = 11
                    sendMessage(
                        "/setPermission",
                        ByteConverter.toByta(errorCodeRefreshToken),
                    )
                } else {
                    val errorCodeRefreshToken = 9
                    sendMessage(
                        "/setPermission",
                        ByteConverter.toByta(errorCodeRefreshToken),
                    )
                }
            } else {
                val errorCodeRefreshToken = 10
                sendMessage("/setPermission", ByteConverter.toByta(errorCodeRefreshToken))
            }
        }

        private fun enqueueDataWorker(path: String) {
            // The input holds only the path under "message_path", while sendMessage also adds
            // "message_data".
            val data = Data.Builder().apply { putString("message_path", path) }.build()
            val sendDataWorker = OneTimeWorkRequest.Builder(SendDataWorker::class.java)
                .setInputData(data)
                .build()
            // Shares its unique work name with sendMessage, so under KEEP a data ping is dropped
            // while a message job is still pending, and the other way round.
            WorkManager.getInstance(Utils.getAppContext()).enqueueUniqueWork(
                "ping-wear-devices",
                ExistingWorkPolicy.KEEP,
                sendDataWorker,
            )
        }

        /**
         * Public entry point for the error and permission codes, which are turned into bytes by
         * ByteConverter.toByta before they get here.
         */
        fun sendMessage(path: String, byteArray: ByteArray) {
            val data = Data.Builder().apply {
                putString("message_path", path)
                putByteArray("message_data", byteArray)
            }.build()
            val messageWorker = OneTimeWorkRequest.Builder(SendMessageWorker::class.java)
                .setInputData(data)
                .build()
            WorkManager.getInstance(Utils.getAppContext()).enqueueUniqueWork(
                "ping-wear-devices",
                ExistingWorkPolicy.KEEP,
                messageWorker,
            )
        }

        private val balanceCallback: BalanceCallback = object : BalanceCallback {
            @SuppressLint("VisibleForTests")
            override fun onSuccess(dataMap: DataMap) {
                // Adds the regDD text, the transEnable flag and the emphasis flag to the received
                // DataMap before it is sent.
                dataMap.putString("regDD", SharedPrefs.getString("reg_dd_text"))
                // transEnable always mirrors isQuickBalanceTransactionsEnabled.
                if (!QuickBalanceHelper.getInstance().isQuickBalanceTransactionsEnabled) {
                    dataMap.putBoolean("transEnable", false)
                } else {
                    dataMap.putBoolean("transEnable", true)
                }
                var showAvailableBalanceEmphasized = false
                if (Utils.shouldEmphasizeAvailableBalance()) {
                    showAvailableBalanceEmphasized = true
                }
                dataMap.putBoolean("showAvailableBalanceEmphasized", showAvailableBalanceEmphasized)
                AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE_SUCCESSFUL)
                // The map is handed to WearDataSender before the worker is queued with the
                // "/sendBalance" path.
                WearDataSender.instance.send(dataMap)
                enqueueDataWorker("/sendBalance")
                Logger.writer.info("Balance Response Successful!!")
            }

            override fun onError(errorType: ErrorType) {
                Logger.writer.info("GetBalanceRequestCallback errorMessage..type: " + errorType)
                AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE_FAILED)
                // The code sent is the ErrorType ordinal, so reordering that enum changes the
                // codes the wear side receives.
                sendMessage("/sendError", ByteConverter.toByta(errorType.ordinal))
            }
        }

        private val transactionCallback: TransactionCallback = object : TransactionCallback {
            override fun onSuccess(dataMap: DataMap) {
                AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION_SUCCESSFUL)
                // The transaction DataMap is forwarded as received, with no extra keys added.
                WearDataSender.instance.send(dataMap)
                enqueueDataWorker("/sendTransaction")
                Logger.writer.info("Transaction Response Successful!!")
            }

            override fun onError(errorType: ErrorType) {
                Logger.writer.info("GetTransactionMapCallback errorMessage..type: " + errorType)
                AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION_FAILED)
                sendMessage("/sendError", ByteConverter.toByta(errorType.ordinal))
            }
        }
    }
}
