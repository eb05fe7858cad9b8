/*
 * Activity that runs the crypto trade screen as a chain of responses delivered through a state
 * manager. The interactor is assigned in setStateManager, so that must run before onCreate calls
 * initialize; otherwise the lateinit access throws. A successful user lookup shows the balance
 * fragment and requests widget configs. A successful widget-config response builds the trading
 * widget and then requests the user's trade configs. Restriction results open dialogs whose
 * request codes decide in roundedCornerResultCallback whether the screen closes, and the dialog
 * texts come from the shared SessionCache.tradeWidgetConfigs.
 */
package com.banking.nydig.flow.trade.controller

import android.os.Bundle
import app.cache.SessionCache
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.nydig.R
import com.banking.nydig.flow.balance.controller.CryptoBalanceFragmentController
import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse
import com.banking.nydig.flow.tradedashboard.controller.CryptoTradeDashboardFragmentController
import com.banking.nydig.flow.transactions.controller.CryptoTransactionsFragmentController
import com.banking.nydig.network.models.RoundedCornerDialogContents
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityCryptoTradeBinding
import interactors.CryptoTradeInteractor
import javax.inject.Inject
import listener.TradingWidgetListener
import routing.HomePageRouter
import setup.ActivityConfigurator
import state.CryptoTradeStateManager

@AndroidEntryPoint(HiltSpecialNavigationController::class)
class CryptoTradeController : Hilt_CryptoTradeController(), TradingWidgetListener {

    @Inject
    lateinit var routerInterface: HomePageRouter

    private lateinit var activityBinding: ActivityCryptoTradeBinding
    private lateinit var cryptoBalanceFragment: CryptoBalanceFragmentController
    private lateinit var interactor: CryptoTradeInteractor

    private lateinit var stateManager: CryptoTradeStateManager

    /**
     * Read from the intent on every access and defaults to true, so the speed bump is suppressed
     * only when the caller explicitly passes false.
     */
    private val shouldShowSpeedbump: Boolean
        get() = intent.getBooleanExtra("should-show-speedbump", true)

    /**
     * The loading dialog is shown before interactor.initialize() so it covers the first request;
     * handleLoadingState hides it later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityConfigurator.configure(this)
        activityBinding = ActivityCryptoTradeBinding.inflate(layoutInflater)
        this.hasSpecialNavigationLayout(activityBinding.root, true)
        setupToolbar(activityBinding.toolbarLayout)
        showLoadingDialog()

        interactor.initialize()
    }

    override fun getTopNavbarTag() = StaticNavigationItem.NYDIG

    /**
     * Only a result from the speed bump dialog navigates back; any other code is ignored here.
     */
    override fun mBottomSheetDialogCallback(resultCode: Int) {
        if(resultCode == SPEED_BUMP_DIALOG_CODE) onBackPressed()
    }

    /**
     * Request codes 1000, 7000 (invalid address) and 8000 (invalid checking account) close the
     * screen; the closed buy and sell codes are not listed, so those dialogs leave the activity
     * open.
     */
    override fun roundedCornerResultCallback(requestCode: Int) {
        when(requestCode) {
            1000, INVALID_ADDRESS_DIALOG_CODE, INVALID_CHECKING_ACCOUNT_DIALOG_CODE -> finish()
        }
    }

    /**
     * stateManager.interactor()!! throws if the manager returns null. Each observer feeds one
     * handler, and the handlers call back into the interactor to start the next step.
     */
    fun setStateManager(cryptoTradeStateManager: CryptoTradeStateManager) {
        stateManager = cryptoTradeStateManager
        interactor = stateManager.interactor()!!

        stateManager.loadingState().observe(this, { handleLoadingState(it) })
        stateManager.errorState().observe(this, { handleErrorFlag(it) })
        stateManager.refreshState().observe(this, { handleRefreshFlag(it) })
        stateManager.cryptoCurrencyUserResponse().observe(this, { handleCryptoUserResponse(it) })
        stateManager.tradeWidgetConfigsResponse().observe(this, { handleTradeWidgetResponse(it) })
        stateManager.userTradeConfigsResponse().observe(this, { handleUserTradeConfigsResponse(it) })
        stateManager.speedbumpState().observe(this, { handleSpeedbumpFlag(it) })
    }

    /**
     * stateManager is lateinit, so finishing before setStateManager has run throws here.
     */
    override fun finish() {
        // Stop observing the loading state
        stateManager.loadingState().removeObservers(this)
        super.finish()
    }

    /**
     * replace swaps out any fragment already in the container, so a repeated user Success installs
     * a new balance fragment instead of stacking a second one.
     */
    private fun showBalanceFragment() {
        cryptoBalanceFragment = CryptoBalanceFragmentController()
        supportFragmentManager.beginTransaction().replace(activityBinding.balanceFragmentContainer.id, cryptoBalanceFragment).commit()
    }

    private fun bindTradingWidget() {
        activityBinding.tradingWidget.bind(SessionCache.tradeWidgetConfigs)
    }

    private fun navigateToOnboarding() {
        routerInterface.navigateToNydigOnboarding(this)
        finish()
    }

    /**
     * Reads SessionCache.tradeWidgetConfigs, so it is only safe to run after the widget-config
     * Success has filled it. The list order sets the page order: dashboard first, then
     * transactions.
     */
    override fun setupView() {
        activityBinding.tradingWidget.setUpView(SessionCache.tradeWidgetConfigs, this)
        activityBinding.tradingWidget.setUpViewPager(this,
                listOf(
                    ::CryptoTradeDashboardFragmentController,
                    ::CryptoTransactionsFragmentController
                )
        )
    }

    private fun handleLoadingState(isLoading: Boolean) = if(isLoading) showLoadingDialog() else hideLoadingDialog()

    private fun handleErrorFlag(showError: Boolean) { if(showError) showErrorDialog() }

    /**
     * A refresh restarts the whole chain from the user lookup, which in turn refetches widget and
     * trade configs.
     */
    private fun handleRefreshFlag(refresh: Boolean) { if(refresh) interactor.getCryptoCurrencyUser() }

    /**
     * NotInitialized is ignored. UserDoesNotExist hands off to onboarding and finishes this
     * activity.
     */
    private fun handleCryptoUserResponse(response: CryptoCurrencyUserResponse) {
        when(response) {
            is CryptoCurrencyUserResponse.Success -> {
                contentTitle = "Trade Bitcoin"
                showBalanceFragment()
                interactor.getTradeWidgetConfigs()
            }
            is CryptoCurrencyUserResponse.UserDoesNotExist -> navigateToOnboarding()
            is CryptoCurrencyUserResponse.ServerError -> showErrorDialog()
            is CryptoCurrencyUserResponse.NotInitialized -> {}
        }
    }

    /**
     * The user trade configs are requested only after the widget is bound, so any restriction
     * dialog appears over a populated widget.
     */
    private fun handleTradeWidgetResponse(response: TradeWidgetConfigsResponse){
        when(response) {
            is TradeWidgetConfigsResponse.Success -> {
                bindTradingWidget()
                setupView()
                interactor.getUserTradeConfigs()
            }
            is TradeWidgetConfigsResponse.ServerError -> showErrorDialog()
            is TradeWidgetConfigsResponse.NotInitialized -> {}
        }
    }

    /**
     * Each restriction pairs a request code with its text from the cache. For example,
     * IsNotSellEligible shows invalidSellText with code 9000, which roundedCornerResultCallback
     * ignores, so the user stays on the screen. InvalidAddress uses 7000, which finishes the
     * activity.
     */
    private fun handleUserTradeConfigsResponse(response: UserTradeConfigsResponse) {
        when(response) {
            is UserTradeConfigsResponse.ServerError -> showErrorDialog()
            is UserTradeConfigsResponse.Success -> { /*Do nothing*/ }
            is UserTradeConfigsResponse.InvalidAddress -> showTradeRestrictionDialog(INVALID_ADDRESS_DIALOG_CODE, SessionCache.tradeWidgetConfigs.invalidAddressText)
            is UserTradeConfigsResponse.InvalidCheckingAccount -> showTradeRestrictionDialog(INVALID_CHECKING_ACCOUNT_DIALOG_CODE, SessionCache.tradeWidgetConfigs.invalidAccountText)
            is UserTradeConfigsResponse.IsNotSellEligible -> showTradeRestrictionDialog(CLOSED_SELL_DILOG_CODE, SessionCache.tradeWidgetConfigs.invalidSellText)
            is UserTradeConfigsResponse.IsNotBuyEligible -> showTradeRestrictionDialog(CLOSED_BUY_DILOG_CODE, SessionCache.tradeWidgetConfigs.invalidBuyText)
            is UserTradeConfigsResponse.IsNotBuyAndSellEligible -> showTradeRestrictionDialog(CLOSED_BUY_AND_SELL_DIALOG_CODE, SessionCache.tradeWidgetConfigs.invalidBuySellText)
            is UserTradeConfigsResponse.NotInitialized -> { /*Do nothing*/ }
        }
    }

    private fun handleSpeedbumpFlag(showDialog: Boolean) { if(showDialog) showSpeedbumpDialog() }

    override fun showErrorDialog() {
        super.showGenericErrorDialog()
    }

    /**
     * Uses the error icon and a fixed title resource; the body and button label come from the
     * caller and the cached widget configs.
     */
    fun showTradeRestrictionDialog(requestCode: Int, bodyMessage: String) {
        showRoundedCornerDialog(RoundedCornerDialogContents(
            requestCode = requestCode,
            iconDrawableType = IconDrawableType.ERROR_ICON,
            title = getString(R.string.nydig_unable_to_trade_bitcoin_title),
            bodyText = bodyMessage,
            buttonLabelPrimary = SessionCache.tradeWidgetConfigs.actionRestrictedButtonText))
    }

    /**
     * Returns without a dialog if any guard fails: the intent extra is false, the speedbump
     * feature flag is off, or the modal title or text is null. Null button labels fall back to
     * string resources.
     */
    fun showSpeedbumpDialog() {
        if(!shouldShowSpeedbump || !SessionCache.featureConfigs.isNydigSpeedbumpEnabled) return
        val tradeWidgetConfigs = SessionCache.tradeWidgetConfigs
        if(tradeWidgetConfigs.nydigModalTitle == null || tradeWidgetConfigs.nydigModalText == null) return

        showRoundedCornerDialog(
            RoundedCornerDialogContents(
                requestCode = SPEED_BUMP_DIALOG_CODE,
                iconDrawableResource = R.drawable.ic_bitcoin,
                dialogIconSize = R.dimen.speedbump_icon_size,
                title = tradeWidgetConfigs.nydigModalTitle,
                bodyText = tradeWidgetConfigs.nydigModalText,
                buttonLabelPrimary = tradeWidgetConfigs.continueButtonText ?: getString(R.string.crypto_continue),
                buttonLabelSecondary = tradeWidgetConfigs.cancelButtonText ?: getString(R.string.crypto_cancel)))
    }

    /**
     * Request codes that identify which dialog produced a callback; only some of them close the
     * screen.
     */
    companion object {
        const val INVALID_ADDRESS_DIALOG_CODE = 7000
        const val INVALID_CHECKING_ACCOUNT_DIALOG_CODE = 8000
        const val CLOSED_SELL_DILOG_CODE = 9000
        const val CLOSED_BUY_DILOG_CODE = 10000
        const val CLOSED_BUY_AND_SELL_DIALOG_CODE = 11000
        const val SPEED_BUMP_DIALOG_CODE = 12367
    }
}
