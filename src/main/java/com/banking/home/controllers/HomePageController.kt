package com.banking.home.controllers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.accounts.favorites.FavoritesController
import app.garnoren.HomeFragment
import app.aspects.AspectInteractor
import cardmodels.ActionLinkModel
import com.banking.R
import com.banking.accounts.models.AccountCardModel
import com.banking.accounts.ui.AccountsWidget
import com.banking.bankinglibrary.activities.AccountHistoryActivity
import com.banking.bankinglibrary.activities.SSOBrowserActivity
import com.banking.bankinglibrary.aspects.AspectWebView
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.NavigationRequest
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.ActivityUtils
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.AspectsResponseModel
import com.banking.core.models.response.ErrorResponse
import com.banking.rn.SearchActivity
import greenlight.GreenlightManager
import homeinteractor.HomePageInteractor
import presenters.AccountsPresenter
import remoteconfig.RemoteConfig
import rn.RnInteractor
import uimodels.IconTitleIconModel
import java.lang.ref.WeakReference

/**
 * The new accounts home, opened when the served ACCOUNTS item's page type is HOME_PAGE: the header
 * greeting the customer and the accounts widget with the accounts FavoritesController loads. The
 * header's presenters live in the state manager that HomePageInitializer keeps for it, so only the
 * first instance is handed the interactors.
 */
class HomePageController : SearchActivity(), AccountsPresenter, RnInteractor {
    var interactor: HomePageInteractor? = null
    var aspectInteractor: AspectInteractor? = null

    private lateinit var accountsWidget: AccountsWidget
    private val favoritesController by lazy { FavoritesController(this).also { it.presenter = this } }

    /** What the React Native home last handed over: the location chosen, the entitled ones, a pending refresh. */
    private var locationId: String? = null
    private var entitledLocations: String? = null
    private var refreshPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = WeakReference(this)
        setLayoutWithFragments(R.layout.home_page)
        // The home's startup tasks run in a fragment without a view, kept across recreation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(HomeFragment(), STARTUP_TASKS).commitNow()
        }
        accountsWidget = findViewById(R.id.home_page_accounts_widget)
        // Without external accounts their section (loading from the start) stays hidden.
        if (!RemoteConfig.isEnabled()) {
            accountsWidget.hideLoadingView()
            accountsWidget.hideAccounts()
        }
        // An accounts error card's Try again asks the server again for its accounts.
        accountsWidget.internalAccountsMsgView.tryAgainButton.setOnClickListener { favoritesController.reload() }
        accountsWidget.externalAccountsMsgView.tryAgainButton.setOnClickListener { favoritesController.retryExternal() }
        HomePageInitializer.attach(this)
        interactor?.fetchHeader()
        aspectInteractor?.fetchAspects()
        favoritesController.refresh()
    }

    fun observeHomePageState(stateManager: HomePageStateManager) {
        stateManager.headerModelLiveData.observe(this) { header ->
            header?.let { findViewById<TextView>(R.id.home_page_greeting).text = it.greeting }
        }
        stateManager.aspectsLiveData.observe(this) { aspects -> aspects?.let { placeAspects(it) } }
    }

    /** Each of the server's aspects runs in its own web view over the screens of the session, from this one on. */
    private fun placeAspects(model: AspectsResponseModel) {
        model.aspects.filter { aspect -> BaseBankingFragment.webViews.none { it.aspect == aspect } }.forEach { aspect ->
            BaseBankingFragment.webViews.add(AspectWebView(this).also { it.aspect = aspect; it.mobileAspectId = aspect.id })
        }
        attachWebViews()
    }

    /** A card opens its account's details and history. */
    fun onAccountCardSelected(card: AccountCardModel?) {
        card ?: return
        startActivity(Intent(this, AccountHistoryActivity::class.java).putExtra("ACCOUNT_ID", card.featureCardModel.id))
    }

    /** A card's link opens its navigation item. */
    fun onActionLinkSelected(link: ActionLinkModel) {
        val item = link.navItem ?: return
        NavigationManager.handleNavigationInfo(
            NavigationRequest.NavigationRequestBuilder(this).item(item).speedBump(NavigationManager.hasSpeedBumpText(item)).build()
        )
    }

    fun onFavoriteIconSelected(favorite: IconTitleIconModel) = favoritesController.toggleFavorite(favorite)

    override fun showLoading() = accountsWidget.showInternalLoading()

    override fun hideLoading() = accountsWidget.hideInternalLoading()

    override fun showUpdating() = accountsWidget.showInternalLoading()

    /** With the accounts on screen the startup tasks run, once a session. */
    override fun showAccounts(model: AccountsResponseModel) {
        accountsWidget.setAccounts(model, InternalAccountCardSelected(this), InternalActionLinkSelected(this), InternalFavoriteIconSelected(this))
        (supportFragmentManager.findFragmentByTag(STARTUP_TASKS) as? HomeFragment)?.runStartupTasks()
    }

    override fun showAccountsMessage(model: AccountsResponseModel) = accountsWidget.showNoAccounts(model = model)

    override fun showError(errorResponse: ErrorResponse) = accountsWidget.showError(errorResponse, true)

    /** After a refused favourite the accounts as last loaded are shown again. */
    override fun refreshAccounts(model: AccountsResponseModel) = showAccounts(model)

    /** The home has no reordering; the accounts' order is the server's. */
    override fun setReorderEnabled(enabled: Boolean) {}

    override fun revertFavoriteAt(index: Int) = accountsWidget.notifyFavoriteItemChanged(index)

    override fun revertOtherAt(index: Int) = accountsWidget.notifyOtherItemChanged(index)

    override fun setExternalLoading(shouldReload: Boolean) = accountsWidget.showLoading(shouldReload)

    /** The external section's grouping row names the section and counts its accounts. */
    override fun showExternalAccounts(model: AccountsResponseModel) {
        accountsWidget.setupExternalAccountsGroupingRow(model.groupingExternalAcctsLabel, model.externalAccounts.size, true)
        accountsWidget.showExternalAccounts(
            model, ExternalAccountCardSelected(this), ExternalActionLinkSelected(this), ExternalFavoriteIconSelected(this)
        )
    }

    override fun showExternalAccountsMessage(model: AccountsResponseModel) = accountsWidget.showNoAccounts(false, model)

    override fun showExternalError(errorResponse: ErrorResponse) = accountsWidget.showError(errorResponse, false)

    override fun getNavigationItem(): StaticNavigationItem = StaticNavigationItem.ACCOUNTS

    // What the React Native home asks of this screen (through NativeRouterModule).

    override fun navigateToAccountDetails(account: Account) {
        startActivity(Intent(this, AccountHistoryActivity::class.java).putExtra("ACCOUNT_ID", account.acctIdentifier))
    }

    override fun navigateToAccountHistoryUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun navigateToActionLink(actionLinkModel: ActionLinkModel) = onActionLinkSelected(actionLinkModel)

    override fun navigateToItem(item: Item, accountId: String) = onActionLinkSelected(ActionLinkModel(item, accountId))

    override fun navigateToCallAction(featureId: String) = NavigationManager.navigateToLink(this, featureId)

    override fun openExternalBrokerUrl(url: String?) {
        startActivity(Intent(this, SSOBrowserActivity::class.java).putExtra("KEY_SSO_REQUEST_URL", url).putExtra("IS_EXTERNAL_BROKER_URL", true))
    }

    /** Yes signs out. */
    fun showExitConfirmation() {
        AlertDialog.Builder(this).setTitle(R.string.AlertTitle_Confirmation).setMessage(R.string.Exit_confirmation_temp)
            .setPositiveButton(R.string.AlertButton_Yes) { _, _ -> performLogout() }
            .setNegativeButton(R.string.AlertButton_No, null).show()
    }

    /** The home shows no additional-funding prompt of its own. */
    fun dismissAdditionalFunding() {}

    fun setLocationId(locationId: String) {
        this.locationId = locationId
    }

    fun initialiseEntitledLocations(entitledLocations: String) {
        this.entitledLocations = entitledLocations
    }

    fun setRefreshPending(pending: Boolean) {
        refreshPending = pending
    }

    fun isSinglePaneState(): Boolean = !ActivityUtils.isTablet()

    /** Opens the kids' cards partner flow for the family and child the home chose. */
    fun navigateToGreenLight(token: String?, familyUid: String?, childId: Int?) =
        GreenlightManager.launch(this, token, familyUid, childId)

    companion object {
        private const val STARTUP_TASKS = "startup_tasks"

        /** The latest home created, held weakly so a finished one is not kept. */
        private var instance: WeakReference<HomePageController>? = null

        fun getInstanceReference(): WeakReference<HomePageController>? = instance
    }
}
