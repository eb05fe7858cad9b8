/*
 * Hosts the SensibillSDK web UI for receipts and drives the SDK from stopped to started once the
 * user's internal id is known. The ReceiptsHandlerFragment from the layout fetches integration
 * data and calls back into onInternalIdLoaded and onIntegrationTokenLoaded. setupSensibill2 picks
 * a step by SDK state: STOPPED leads to initializeSdk, then startSdk, then showWebUiFragment, and
 * later states skip the steps already done. When the SDK asks for a new auth token,
 * requestAccessToken stores a one-slot tokenListener and asks the handler fragment, and the answer
 * arrives through onIntegrationTokenLoaded. onDestroy clears the listeners and removes the
 * transaction observer.
 */
package com.banking.bankinglibrary.activities

import tracking.AnalyticsTracker
import android.os.Bundle
import android.view.View
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ReceiptsHandlerFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer
import com.banking.bankinglibrary.model.request.beans.IntegrationUserInfoObj
import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.Utils
import com.getsensibill.core.CoreState
import com.getsensibill.core.InitializationBuilder
import com.getsensibill.core.LoginError
import com.getsensibill.core.SDKInitializeListener
import com.getsensibill.core.SDKStartup
import com.getsensibill.core.SensibillSDK
import com.getsensibill.core.TransactionDataObserver
import com.getsensibill.core.analytic.Transaction
import com.getsensibill.core.configuration.FunctionalConfiguration
import com.getsensibill.rest.network.DefaultEnvironment
import com.getsensibill.tokenprovider.TokenProvider
import com.getsensibill.web.data.UiFinishReason
import com.getsensibill.web.ui.WebUiFragment
import com.getsensibill.web.ui.WebUiNetworkErrorFragment
import logging.Logger
import app.session2.AppSession

/**
 * The activity will contain the sensibill web fragment.
 */
class ReceiptsActivity : IFSActivityController(), ReceiptsHandlerFragment.ReceiptsListener, WebUiFragment.Listener {

    override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.RECEIPTS
    }

    /**
     * Left empty, so this activity applies no theme of its own here.
     */
    override fun applyTheme() {
        // none
    }

    private lateinit var receiptsHandlerFragment: ReceiptsHandlerFragment
    private var trackEventListener: AnalyticsListener? = null

    private var accessId: String? = null

    /**
     * Holds only the listener of the most recent token request. A new request replaces it, so an
     * earlier caller gets no answer.
     */
    private var tokenListener: TokenListener? = null

    private var transactionObserver: TransactionDataObserver? = null

    private val tag = ReceiptsActivity::class.java.simpleName

    /**
     * A non-null token is saved under "RECEIPT_ACCESS_TOKEN" before it is passed on, so later
     * requests made with a null token fall back to it.
     */
    override fun onIntegrationTokenLoaded(token: String?) {
        if (token != null) {
            SharedPrefs.putString("RECEIPT_ACCESS_TOKEN", token)
            tokenListener?.onTokenReceived(token)
        } else {
            tokenListener?.onTokenFailed("Failed to receive token.")
        }
    }

    /**
     * setLoadingVisibility hides receipts_handler_frame, and setErrorVisibility drives
     * receipts_sensibill_fragment_frame, so VISIBLE shows the frame that holds the web fragment.
     * The fragment is added rather than replaced; onResume checks the tag before calling this.
     */
    fun showWebUiFragment() {
        // Hides the loading message in the ReceiptsHandlerFragment
        receiptsHandlerFragment.dismissDialog()

        // Show the sensibill fragment
        setLoadingVisibility(GONE)
        setErrorVisibility(View.VISIBLE)

        Logger.log("Add Fragment to Activity")
        supportFragmentManager.beginTransaction().apply {
            // Adds the SensibillWebUiFragment allowing it to connect to the default SensibillSDK implementation
            add(R.id.receipts_sensibill_fragment_frame, WebUiFragment(), "RECEIPTS_FRAGMENT_TAG")
        }.commit()
    }

    /**
     * When the SDK supplies no old token, the last token saved in SharedPrefs is sent instead,
     * which may itself be null.
     */
    fun requestAccessToken(token: String?, tokenListener: TokenListener) {
        this.tokenListener = tokenListener
        val accessToken = token ?: SharedPrefs.getStringOrDefault("RECEIPT_ACCESS_TOKEN", null)
        receiptsHandlerFragment.requestInfo(IntegrationUserTokenInfoObj(accessToken), false)
    }

    fun initializeSdk(accessId: String) {
        val functionalConfig = FunctionalConfiguration()
        functionalConfig.functionalConfiguration.setShowSearchInReceiptList(true)
        // The environment comes from a string resource through enum valueOf, which throws
        // IllegalArgumentException if the name matches no DefaultEnvironment constant.
        val builder = InitializationBuilder(applicationContext, DefaultEnvironment.valueOf(Utils.getStringResource(R.string.sensibill_environment)))
                .configuration(functionalConfig)
                .certificatePinning(true)
                .onTrackEventListener(trackEventListener)
                .authTokenProvider(object : TokenProvider() {
                    // The SDK calls this to replace an expired token. If the token fetched equals
                    // the old one, for example old "t1" and new "t1", the refresh counts as failed
                    // and the error view is shown, rather than handing the same token back.
                    override fun provideTokenReplacement(oldAuthToken: String?,
                                                         userIdentifier: String,
                                                         listener: OnTokenProviderListener) {
                        this@ReceiptsActivity.requestAccessToken(oldAuthToken, object : TokenListener {
                            override fun onTokenReceived(token: String?) {
                                if (oldAuthToken != null && oldAuthToken == token) {
                                    listener.onFailed("Failed to receive token.")
                                    receiptsHandlerFragment.showReceiptsError()
                                } else {
                                    if (token != null) {
                                        listener.onTokenProvided(token)
                                    }
                                }
                            }

                            override fun onTokenFailed(error: String) {
                                listener.onFailed(error)
                                Logger.log("Token failure")
                                receiptsHandlerFragment.showReceiptsError()
                            }
                        })
                    }

                })
        // Static initialization of the SDK happens here
        SensibillSDK.initialize(builder.build(), object : SDKInitializeListener {
            override fun onInitialized() {
                Logger.log("Sensibill SDK initialised")
                setUpTransactionObserver()
                startSdk(accessId)
            }

            override fun onInitializationFailed() {
                Logger.log("Failed to start Sensibill SDK")
                receiptsHandlerFragment.showReceiptsError()
            }
        })
    }

    /**
     * Advances the SDK from its current state. STOPPED runs the full initialize, start and show
     * chain; INITIALIZED starts it; STARTED only shows the UI; any other state does nothing.
     * Without an accessId it only logs.
     */
    fun setupSensibill2() {
        accessId?.let {
            when (SensibillSDK.getState()) {
                CoreState.STOPPED -> {
                    initializeSdk(it)
                }
                CoreState.INITIALIZED -> {
                    setUpTransactionObserver()
                    startSdk(it)
                }
                CoreState.STARTED -> {
                    setUpTransactionObserver()
                    showWebUiFragment()
                }
                else -> {}
            }
        } ?: Logger.log("Called setupSensibill() but no available accessId")
    }

    /**
     * The lambda counts a receipt only when the transaction is COMPLETED and carries a receiptId.
     * It then tracks the capture event and passes the id to the handler fragment.
     */
    fun setUpTransactionObserver() {
        // One observer a screen: the one added earlier stays until onDestroy removes it.
        if (transactionObserver != null) return
        val observer = TransactionDataObserver.fromLambda {
            transaction: Transaction ->
            val receiptId = transaction.receiptId
            if (transaction.status == Transaction.Status.COMPLETED && receiptId != null) {
                AnalyticsTracker.trackEvent(IfsAppEvent.RECEIPT_IMAGE_CAPTURED_SUCCESS)
                receiptsHandlerFragment.logReceiptId(receiptId)
            }
        }
        transactionObserver = observer
        SensibillSDK.addTransactionDataObserver(observer)
    }

    /**
     * A null accessId does nothing: nothing is logged and no error is shown.
     */
    fun startSdk(accessId: String?) {
        accessId?.let { id ->
            Logger.log("Starting SDK...")
            SensibillSDK.start(id, object : SDKStartup {
                override fun onSDKStarted() {
                    Logger.log("SDK started")
                    showWebUiFragment()
                }

                override fun onSDKFailed(loginError: LoginError, s: String) {
                    Logger.log("SDK failed ${loginError.name}")
                    receiptsHandlerFragment.showReceiptsError()
                }
            })
        }
    }

    /**
     * Entry point from the handler fragment once the internal id is loaded; it stores the id so
     * later calls to setupSensibill2 can reuse it.
     */
    override fun onInternalIdLoaded(accessId: String?) {
        this.accessId = accessId
        setupSensibill2()
    }

    override fun setLoadingVisibility(visibility: Int) {
        findViewById<View>(R.id.receipts_handler_frame).visibility = visibility
    }

    override fun setErrorVisibility(visibility: Int) {
        findViewById<View>(R.id.receipts_sensibill_fragment_frame).visibility = visibility
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The handler fragment is declared in this layout. The cast throws if
        // R.id.receipts_handler_fragment holds no ReceiptsHandlerFragment.
        setLayoutInternal(R.layout.activity_receipts, intArrayOf(R.id.receipts_handler_fragment), false)

        receiptsHandlerFragment = supportFragmentManager.findFragmentById(R.id.receipts_handler_fragment) as ReceiptsHandlerFragment
        updateTitle()

        val intentTag = "IS_BOTTOM_NAVIGATION_MENU_ITEM"
        canNavigate = intent.getBooleanExtra(intentTag, false)
        // The back button is shown only when the screen was not opened as a bottom navigation
        // item.
        actionBarWrapper.showBackButton(!canNavigate)

        trackEventListener = AnalyticsListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        tokenListener = null
        trackEventListener = null
        // Removing the observer stops the SDK from delivering transactions to this destroyed
        // activity and its handler fragment.
        transactionObserver?.let { SensibillSDK.removeTransactionDataObserver(it) }
        transactionObserver = null
    }

    override fun onDisplayNetworkError(networkNotAvailable: Boolean) {
        supportFragmentManager.beginTransaction().apply {
            // Replaces whatever is in the receipts frame, including the web UI fragment, with the
            // SDK's network error fragment.
            replace(R.id.receipts_sensibill_fragment_frame,
                    WebUiNetworkErrorFragment(), "RECEIPTS_ERROR_TAG")
        }.commit()
    }

    /**
     * Every finish reason closes the activity.
     */
    override fun onRequestFinish(reason: UiFinishReason) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        Utils.markFeatureKnown("receipts_feature")
        // Covers an SDK left STARTED from an earlier visit. The tag check keeps a second web
        // fragment from being added when one is already present.
        if (SensibillSDK.getState() == CoreState.STARTED &&
                supportFragmentManager.findFragmentByTag("RECEIPTS_FRAGMENT_TAG") == null) {
            showWebUiFragment()
        }
    }

    /**
     * With integration data cached, an INITIALIZED SDK reuses the stored internal id; otherwise a
     * token request is retried with the saved token. With no cached data, the user info request
     * starts over.
     */
    fun retryRequest(view: View) {
        val container = AppSession.getInstance().getDataContainer(IntegrationUserDataContainer::class.java.name) as? IntegrationUserDataContainer
        container ?.let {
            if (SensibillSDK.getState() == CoreState.INITIALIZED) {
                onInternalIdLoaded(container.integrationUserInternalId)
            } else {
                val token = SharedPrefs.getStringOrDefault("RECEIPT_ACCESS_TOKEN", null)
                receiptsHandlerFragment.requestInfo(IntegrationUserTokenInfoObj(token), false)
            }
            return
        }
        receiptsHandlerFragment.requestInfo(IntegrationUserInfoObj(), false)
    }

    companion object {
        /**
         * Lets showWebUiFragment pass View.GONE as GONE.
         */
        const val GONE = View.GONE
    }
}
