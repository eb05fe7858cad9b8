package com.banking.bankinglibrary.webinterface

import android.content.Intent
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.entrust.digitalcard.shared.devicewallet.DeviceWalletStatus
import com.squareup.moshi.Moshi
import devicewallet.DeviceWallet
import devicewallet.PushOpaqueDataProvider
import devicewallet.WalletManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.Logger
import mockwallet.MockWalletIntents
import walletsdk.EntrustSdkSettings
import walletsdk.WalletCallback
import walletsdk.WalletEvent

/**
 * This class is a JS bridge to the Entrust Android SDK.
 *
 * @param fragment The Fragment hosting the WebView.
 */
class EntrustCardProvisioningJSInterface(
    private val fragment: BaseBankingFragment,
    private val webView: WebView
) : CardJavascriptBridge
{
    /**
     * Holds a reference to the Entrust Digital Card Wallet Manager set in the
     * initialize method.
     */
    private lateinit var walletManager: WalletManager

    /**
     * Holds a reference to the list of available Entrust Digital Card wallets that are on the
     * device. Updated when the wallets are fetched.
     */
    @Volatile
    private var deviceWallets: List<DeviceWallet> = listOf()


    // These live in the companion, so every bridge instance shares the same LiveData and Moshi
    // instance.
    companion object {
        /**
         * Live Data Instance to read from/get data set from JS/Cards Layer
         *
         * Note: There is no Fragment related Live Data. So we are
         * Storing it as companion object to use and update it in
         * the returnCardOpaqueData method
         */
        val cardLiveData = MutableLiveData<String>()

        /**
         * Holds a reference to a Moshi instance used for JSON serialization.
         */
        internal val moshi = Moshi.Builder().build()
    }

    /**
     * Intended to be used once on load to return all initial data UI needs to start
     */
    @JavascriptInterface
    override fun initialize() {
        // The hash tells apart separate bridge instances in the log.
        Logger.d("CARDS UI/JS layer is Initializing, hash = %d", hashCode())

        // Setting Entrust Environment to Prod
        configureEnvironment(DeviceWalletEnvironment.Prod)

        //Instantiate wallet manager using fragment activity
        val activity = fragment.requireActivity()
        // fetchWallets() reads this lateinit property, so it must be assigned before the coroutine
        // below is launched.
        walletManager = WalletManager.getInstance(activity)

        fragment.lifecycleScope.launch(Dispatchers.IO) {
            val wallets = fetchWallets()
            // A null result is treated as no wallets, and JS still gets initializationComplete
            // with "[]".
            setDeviceWallets(wallets ?: listOf())
            // Only wallet names are sent; for wallets W1 and W2 the JSON is ["W1","W2"].
            val walletJson = moshi.adapter(List::class.java).toJson(deviceWallets.map { it.name })
            Logger.i("Wallet JSON: $walletJson")
            // Calling initializationComplete, callback for Initialization
            sendToJavascript("initializationComplete", walletJson)
        }
    }

    // Sends callbacks to the js layer on WebView
    fun sendToJavascript(functionName: String, jsonParam: String, callback: ValueCallback<String?>? = null) {
        // evaluateJavascript must run on the WebView's thread, and callers reach here from
        // Dispatchers.IO coroutines. Posting also queues calls in the order they are sent.
        webView.post {
            evaluateJavascript(functionName, jsonParam, callback)
        }
    }

    // Formats the callback function and jsonParam as a javascript call
    private fun evaluateJavascript(functionName: String, jsonParam: String, callback: ValueCallback<String?>?) {
        // jsonParam is already JSON, so it is encoded again as a JSON string literal. JS then
        // receives one quoted, escaped string argument, e.g. ["W1"] becomes
        // containsCardComplete("[\"W1\"]");.
        val quotedParam = moshi.adapter(String::class.java).toJson(jsonParam)
        webView.evaluateJavascript("$functionName($quotedParam);", callback)
    }

    @JavascriptInterface
    override fun containsCard(cardDigits: String) {
        Logger.i("CARDS UI/JS layer checking containsCard() for Card: $cardDigits")
        if (TextUtils.isEmpty(cardDigits)) {
            sendError(cardId="NA", code=3005,
                message="CARDS UI/JS layer calling containsCard() with cardDigits as null or empty.")
            return
        }
        fragment.lifecycleScope.launch(Dispatchers.IO) {
                val determineCardMembership = determineCardMembership(cardDigits)
                Logger.i("For the card digits $cardDigits Determine CardMembership $determineCardMembership.")
                val jsonMembership = moshi.adapter(List::class.java).toJson(determineCardMembership)
                sendToJavascript("containsCardComplete",jsonMembership)
            }
    }

    @JavascriptInterface
    override fun pushCard(cardDigits: String, walletName: String?) {
        Logger.i("CARDS UI/JS layer calling pushCard() to add card $cardDigits using $walletName")
        if (TextUtils.isEmpty(cardDigits)) {
            sendError(cardId="NA", code=3006,
                message="CARDS UI/JS layer calling pushCard() with cardDigits as null or empty.")
            return
        }
        if (TextUtils.isEmpty(walletName)) {
            sendError(cardId=cardDigits, code=3007,
                message="CARDS UI/JS layer calling pushCard() with walletName as null or empty.")
            return
        }
        // An error is sent when no wallet has this name. deviceWallets stays
        // empty until the fetch started by initialize() completes.
        val wallet = deviceWallets.firstOrNull { it.name == walletName } ?: run {
            sendError(cardId=cardDigits, code=3007,
                message="CARDS UI/JS layer calling pushCard() with walletName $walletName not found on the device.")
            return
        }

        val opaque = object : PushOpaqueDataProvider {}
        val callback = object : WalletCallback<Unit> {}
        when (wallet.status) {
            DeviceWalletStatus.Active -> {
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    val canPush = canPushCard(cardDigits, wallet)
                    if (!canPush) {
                        val errorMessage = "MOBILE Native layer receives rejection to add card $cardDigits in wallet ${wallet.name} by deviceWallet.canPushCard()."
                        Logger.e(errorMessage)
                        sendError(cardId=cardDigits, code=3001,
                            message=errorMessage)
                        // Cancelling and returning here ensures addCard is never reached once the
                        // push has been refused.
                        this.cancel()
                        return@launch
                    }
                    try {
                        Logger.i("MOBILE Native layer pushing card to SDK to get it added in the wallet.")
                        wallet.addCard(
                            fragment.requireActivity(),
                            walletName ?: "",
                            cardDigits,
                            opaque,
                            callback
                        )
                        clearWalletEvent(null)
                    } catch (ex: Exception) {
                        Logger.i("MOBILE Native layer gets exception while pushing card to SDK to get it added in the wallet.")
                        sendError(cardId=cardDigits, code=3002, ex.message)
                    }
                }
            }
            // Every non-active status is reported the same way, with the wallet embedded in the
            // error and no code.
            DeviceWalletStatus.NotSupported, DeviceWalletStatus.NotConfigured -> {
                sendDeviceWalletError(cardDigits, wallet)
            }
            else -> sendDeviceWalletError(cardDigits, wallet)
        }
    }

    @JavascriptInterface
    override fun viewMockWallet() {
            // When the mock is disabled this does nothing and sends no callback to JS.
            if (EntrustSdkSettings.isMockEnabled) {
                val intent = MockWalletIntents.createIntent(fragment.requireContext())
                fragment.startActivity(intent)
            }
    }

    // Currently does nothing with the given event.
    private fun clearWalletEvent(e: WalletEvent?) {
    }

    // Native layer checking SDK to get a list of wallets for the device
    private suspend fun fetchWallets(): List<DeviceWallet>? {
        Logger.i("===== Native layer checking SDK to get the list of wallets on the device and getWallet() is called.")
        // This suspends until WalletListCallback resumes the continuation. Resuming the same
        // continuation a second time throws IllegalStateException.
        return suspendCoroutine { continuation ->
            walletManager.getWallets(WalletListCallback(continuation, this))
        }
    }

    // The result is only logged; nothing is forwarded to JS.
    @Suppress("UNUSED_PARAMETER")
    fun onEntrustActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.i("MOBILE Native layer onEntrustActivityResult requestCode: $requestCode, resultCode: $resultCode .")
    }

    @JavascriptInterface
    override fun returnCardOpaqueData(cardOpaqueData: String?) {
        Logger.i("CARDS UI/JS layer calling returnCardOpaqueData: $cardOpaqueData")
        // A non-null value is posted even when empty; null posts nothing. postValue delivers later
        // on the main thread.
        cardOpaqueData?.let {
            cardLiveData.postValue(it)
        }
        if (TextUtils.isEmpty(cardOpaqueData)) {
            Logger.i("CARDS UI/JS layer returning data as $cardOpaqueData value")
            removeCardLiveDataObservers()
            val errorMessage = "MOBILE Native layer receives card data as $cardOpaqueData from Cards/UI layer."
            sendError(cardId="", code=3004, message=errorMessage)
        }
    }

    fun removeCardLiveDataObservers() {
        // LiveData.removeObservers and setValue must run on the main thread. JavascriptInterface
        // methods are not called on it.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            Logger.d("remove CardLiveData Observers")
            // Only observers tied to the fragment's view lifecycle are removed. viewLifecycleOwner
            // throws if the fragment has no view.
            cardLiveData.removeObservers(fragment.viewLifecycleOwner)
            cardLiveData.value = ""
        }
    }

    private suspend fun canPushCard(cardDigits: String, deviceWallet: DeviceWallet): Boolean {
        return suspendCoroutine { continuation ->
            deviceWallet.canPushCard(cardDigits, CanPushCardCallback(cardDigits, continuation, this))
        }
    }

    // Wallets are queried one after another, and the result keeps the order of deviceWallets. With
    // no wallets the result is empty and JS receives "[]".
    private suspend fun determineCardMembership(cardDigits: String): List<CardMembership> {
        return deviceWallets.map { wallet ->
            val canPush = canPushCard(cardDigits, wallet)
            // A wallet that refuses the push is reported as already holding the card, so
            // membership is the negation of canPush.
            CardMembership(wallet.name, !canPush)
        }
    }

    /**
     * Serializes a device wallet error to JSON and posts it to the JS layer.
     */
    fun sendDeviceWalletError(cardId: String, wallet: DeviceWallet) {
        val errorParam = ErrorParams(cardId=cardId, deviceWallet = wallet)
        val errorMessageJSON = moshi.adapter(ErrorParams::class.java).toJson(errorParam)
        Logger.i("Device Wallet Error sent to JS without separate code with message: $errorMessageJSON")
        val jsonParam = moshi.adapter(ErrorParams::class.java).toJson(errorParam)
        sendToJavascript("error", jsonParam)
    }

    /* Converts error codes and messages to JSON and posts them to the webview */
    fun sendError(cardId: String,
                  code: Int?,
                  message: String?) {
        val errorParams = ErrorParams(cardId, code, message)
        Logger.i("Error sent to JS WITH Code $code with message: $message")
        val jsonParam = moshi.adapter(ErrorParams::class.java).toJson(errorParams)
        sendToJavascript("error", jsonParam)
    }

    internal fun configureEnvironment(environment: DeviceWalletEnvironment) {

        // Only Prod changes settings. Any other environment leaves the SDK flags as they were.
        when (environment) {
            DeviceWalletEnvironment.Prod -> {
                Logger.i("===== Native layer setting Entrust Prod Environment")
                EntrustSdkSettings.setIsStaging(false)
                EntrustSdkSettings.setDebug(false)
                EntrustSdkSettings.setVerbose(false)
            }

            else -> {}
        }
    }

    // Creating a Wallet callback to receive the list of available Digital Wallets on the device
    internal class WalletListCallback(
        private val continuation: Continuation<List<DeviceWallet>>,
        private val bridge: EntrustCardProvisioningJSInterface
    ) : WalletCallback<List<DeviceWallet>> {
        /**
         * The bridge's list is replaced before the coroutine resumes, so deviceWallets is already
         * current when fetchWallets() returns.
         */
        override fun onCompleted(deviceWallets: List<DeviceWallet>) {
            bridge.setDeviceWallets(deviceWallets)
            continuation.resume(deviceWallets)
        }
    }

    private class CanPushCardCallback(
        private val cardDigits: String,
        private val continuation: Continuation<Boolean>,
        private val bridge: EntrustCardProvisioningJSInterface
    ) : WalletCallback<Boolean> {

        override fun onCompleted(result: Boolean) {
            super.onCompleted(result)

            continuation.resume(result)
        }
    }

    private fun setDeviceWallets(deviceWallets: List<DeviceWallet>) {
        this.deviceWallets = deviceWallets
    }

}
