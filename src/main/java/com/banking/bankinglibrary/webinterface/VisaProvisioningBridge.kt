/*
 * Lets the web page drive the Visa push provisioning SDK. The page passes JSON strings to
 * initialize, getSupportedWallets and startCardProvisioning, which parse them and call the SDK.
 * The SDK answers through the listener methods, which serialize each response or error with Gson
 * and call a matching page function. initialize must succeed first, because it is the only place
 * the provisioning interface is created. Failures from every step reach the page through the same
 * processError function.
 */
package com.banking.bankinglibrary.webinterface

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.google.gson.Gson
import com.visa.mobileEnablement.inAppCore.VisaInAppConfig
import com.visa.mobileEnablement.inAppCore.VisaInAppCore
import com.visa.mobileEnablement.inAppCore.VisaInAppEnvironment
import com.visa.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.visa.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.visa.mobileEnablement.pushProvisioning.VPError
import com.visa.mobileEnablement.pushProvisioning.VPInitResponse
import com.visa.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.visa.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.visa.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.visa.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.visa.mobileEnablement.pushProvisioning.VisaPushProvisioningInterfaceFactory
import com.visa.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import logging.Logger
import org.json.JSONObject
import text.PermissionNames

class VisaProvisioningBridge(
    private val fragment: BaseBankingFragment,
    private val webView: WebView,
    private val context: Context
) : VisaPushProvisioningListener {

    /**
     * Null until initialize creates it; a later initialize call replaces it with a new instance.
     */
    private var provisioningInterface: VisaPushProvisioningInterface? = null
    private val gson = Gson()
    private val activityController: IFSActivityController? = fragment.requireActivity() as? IFSActivityController

    // region Helper Functions

    private fun sendToPage(nativeFunction: String, json: String) {
        // Backslashes are doubled before quotes are escaped, so the escapes added afterward are
        // not doubled again; for example {"n":"it's"} is sent as processError('{"n":"it\'s"}').
        // Posting keeps evaluateJavascript on the WebView's thread.
        webView.post {
            // The JSON is wrapped in single quotes, with its backslashes, quotes and line breaks
            // escaped, so the page receives a string and must parse it itself.
            val escaped = json.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r")
            webView.evaluateJavascript("$nativeFunction('$escaped');", null)
        }
    }

    /**
     * Logs only the description but sends the whole VPError serialized by Gson, so the page sees
     * all its fields.
     */
    private fun reportError(message: String, error: VPError) {
        Logger.error("$message: ${error.description}")
        sendToPage("processError", gson.toJson(error))
    }

    // endregion

    // region JavaScript Interface Methods

    @JavascriptInterface
    fun initialize(vpInitRequestJson: String) {
        try {
            // A malformed string or a missing appId or environment key throws before the SDK is
            // configured, so the interface stays as it was and the page is told nothing.
            val vpInitRequestObject = JSONObject(vpInitRequestJson)
            val appId = vpInitRequestObject.getString("appId")

            // Only a value that normalizes to production selects Production; any other value falls
            // back to Sandbox.
            val environment =
                if (PermissionNames.normalize(vpInitRequestObject.getString("environment"))
                    == "production"
                ) {
                    VisaInAppEnvironment.Production
                } else {
                    VisaInAppEnvironment.Sandbox
                }
            val config = VisaInAppConfig(environment, appId)
            VisaInAppCore.configure(context, config)

            // The interface is created only here. getSupportedWallets and startCardProvisioning
            // log an error and skip their call if initialize has not completed this step
            // first.
            provisioningInterface =
                VisaPushProvisioningInterfaceFactory.createPushProvisioningInterface(this)
            Logger.info("Initializing")
            // The outcome arrives later through initializationSuccess or initializationFailure.
            provisioningInterface!!.initialize()
        } catch (e: Exception) {
            Logger.exception(e, "There was an error parsing VPInitRequest json")
        }
    }

    @JavascriptInterface
    fun getSupportedWallets(vpSupportedWalletRequestJson: String) {
        var vpSupportedWalletRequest: VPSupportedWalletRequest
        // A parse failure does not stop the call: the request is built from an empty string and is
        // still sent if the interface exists.
        try {
            val vpSupportedWalletRequestObject = JSONObject(vpSupportedWalletRequestJson)
            val encryptedPayload = vpSupportedWalletRequestObject.getString("encryptedPayload")

            vpSupportedWalletRequest = VPSupportedWalletRequest(encryptedPayload)
        } catch (e: Exception) {
            Logger.exception(e, "There was an error parsing VPSupportedWalletRequest json")
            vpSupportedWalletRequest = VPSupportedWalletRequest("")
        }

        Logger.info("Getting supported wallets")
        val provisioning = provisioningInterface ?: run {
            Logger.error("Provisioning interface is not initialized")
            return
        }
        provisioning.getSupportedWallets(vpSupportedWalletRequest)
    }

    @JavascriptInterface
    fun startCardProvisioning(vpCardProvisioningRequestJson: String) {
        // The wallet code starts as GooglePayPushProvision and every branch keeps it, so an
        // unknown code only adds a log line. If walletCode is missing, the exception comes before
        // walletName is read, and the name stays empty.
        var walletCode = VPSupportedWalletCode.GooglePayPushProvision
        var walletName = ""
        try {
            val vpCardProvisioningRequestObject = JSONObject(vpCardProvisioningRequestJson)
            val walletCodeString = vpCardProvisioningRequestObject.getString("walletCode")

            // Only one wallet code is supported right now
            walletName = vpCardProvisioningRequestObject.getString("walletName")
            if (PermissionNames.normalize(walletCodeString) == "googlepaypushprovision") {
                walletCode = VPSupportedWalletCode.GooglePayPushProvision
            } else {
                Logger.info("Invalid wallet code provided, using default wallet code")
            }
        } catch (e: Exception) {
            Logger.exception(e, "There was an error parsing VPCardProvisioningRequest json")
        }

        val cardProvisioningRequest =
            VPCardProvisioningRequest(walletCode, walletName)

        Logger.info("Starting card provisioning")
        val provisioning = provisioningInterface ?: run {
            Logger.error("Provisioning interface is not initialized")
            return
        }
        // The result arrives through cardProvisioningSuccess or cardProvisioningFailure.
        provisioning.startCardProvisioning(context, cardProvisioningRequest)
    }

    // endregion

    // region PushProvisioningListener Implementation

    override fun initializationSuccess(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        response: VPInitResponse
    ) {
        Logger.info("Initialization successful!")
        // The page function receives the Gson JSON of the response as a string that it must parse.
        sendToPage("initializationSuccess", gson.toJson(response))
    }

    override fun initializationFailure(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        error: VPError
    ) {
        // The failure callbacks differ only in the logged message; the page gets the same
        // processError call from each.
        reportError("Initialization Failure", error)
    }

    override fun supportedWalletSuccess(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse
    ) {
        Logger.info("Supported wallets successful!")
        sendToPage("supportedWalletSuccess", gson.toJson(response))
    }

    override fun supportedWalletFailure(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        error: VPError
    ) {
        reportError("Supported Wallet Failure", error)
    }

    override fun cardProvisioningSuccess(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        response: VPCardProvisioningResponse
    ) {
        Logger.info("Card provisioning successful!")
        sendToPage("cardProvisioningSuccess", gson.toJson(response))
    }

    override fun cardProvisioningFailure(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        error: VPError
    ) {
        reportError("Card Provisioning Failure", error)
    }

    // endregion
}
