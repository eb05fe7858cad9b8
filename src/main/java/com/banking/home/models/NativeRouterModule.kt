package com.banking.home.models

import accountscache.AccountsCacheHelper
import cardmodels.ActionLinkModel
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.banking.R
import com.banking.bankinglibrary.activities.LandingPageActivity
import com.banking.bankinglibrary.activities.MessagesActivity
import com.banking.bankinglibrary.activities.MoreOptionsActivity
import com.banking.bankinglibrary.activities.SSOBrowserActivity
import com.banking.bankinglibrary.activities.SettingsActivity
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.AppLinkItem
import com.banking.bankinglibrary.model.JSON.navigation.item.CustomItem
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.PublicItem
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem
import com.banking.bankinglibrary.model.JSON.navigation.item.StandardItem
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.NavigationRequest
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.ApiHeaders
import com.banking.bankinglibrary.utils.FeatureFlags
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.AccountsResponseModel
import com.banking.home.controllers.HomePageController
import com.banking.rn.SearchActivity
import com.banking.rnsplashpage.controllers.RnFirstTimeSplashPageController
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import com.banking.uas.controllers.UnifiedAccountSummaryController
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.gson.Gson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import jsonadapters.AdapterFactory
import logging.Logger
import rn.RnInteractor
import app.session2.AppSession
import splash.SplashPageRnInteractor
import java.io.IOException
import java.util.ArrayList

class NativeRouterModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Application context, not an activity, so every startActivity call made from it sets
     * FLAG_ACTIVITY_NEW_TASK, as Android requires outside an activity.
     */
    var context: Context = Utils.getAppContext()

    /**
     * Last accounts response parsed by updateAccountsCache, null until the first call;
     * getAccountFeatureCardModel and the tablet auto-navigation read it.
     */
    private var epoxyAccountsResponse: AccountsResponseModel? = null
    private val SSO_PREFIX = "sso://"

    private val STD_LINK_PREFIX = "stdlink://"

    private val TAG_UAS = "uas"
    private val TAG_ACCOUNT = "account"

    private fun openNativeFeatures(url: String, toTransferAccountId: String?) {
        val ssoLinkId: String = getSSOLinkId(url).trim()
        val standardLinkId: String = getStandardLinkId(url).trim()
        if (ssoLinkId.isNotEmpty()) {
            Logger.debug("Processing SSO Link available in request url: %s.", url)
            NavigationManager
                .navigateToLink(getCurrentActivity() as IFSActivityController, ssoLinkId)
        } else if (standardLinkId.isNotEmpty()) {
            Logger.debug("Processing Standard Link available in request url: %s.", url)
            NavigationManager
                .navigateToLink(getCurrentActivity() as IFSActivityController, standardLinkId)
        } else if (url.isNotEmpty()) {
            // Any failure to start the view intent, such as ActivityNotFoundException when nothing
            // handles the URI, is caught and only logged with the URL; the caller gets no signal.
            try {
                Logger.debug("Processing Public or Custom Link available in request url: %s.", url)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

                // marks the link as coming from the pay button, for the transfer flow
                intent.putExtra("pay button to Transfer", toTransferAccountId)
                // NEW_TASK is needed because the intent starts from the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                Logger.error(
                    "Processing failed Public or Custom Link available in request url: %s.",
                    url
                )
            }
        }
    }

    /*
     * Getting Standard Link incase of url start with "stdlink://"
     */
    private fun getStandardLinkId(url: String): String {
        val prefix_length = STD_LINK_PREFIX.length
        return if (url.isNotEmpty() && url.startsWith(STD_LINK_PREFIX) && url.length > prefix_length) {
            url.substring(prefix_length)
        } else ""
    }

    /**
     * JavaScript reaches this module under this exact string, so renaming it breaks every call
     * made from the JS side.
     */
    override fun getName(): String {
        return "NativeRouterModule"
    }

    /*
     * Getting SSO Link incase of url start with "sso://"
     */
    private fun getSSOLinkId(url: String): String {
        val prefix_length = SSO_PREFIX.length
        return if (url.isNotEmpty() && url.startsWith(SSO_PREFIX) &&
            url.length > prefix_length
        ) {
            url.substring(prefix_length)
        } else ""
    }

    @ReactMethod
    fun updateInteractedWithMOTD() {
        SharedPrefs.putBoolean("isInteractedWithLoginMessage", true)
    }

    /**
     * Blocking synchronous, so JavaScript receives the Boolean directly instead of through a
     * promise. Any exception while reading the build-time resource is reported as false.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun isSavvyMoneyEnabledBuildTime(): Boolean {
        return try {
            Utils.getBooleanResource(R.bool.savvymoney_enabled)
        } catch (e: Exception) {
            false
        }
    }

    /* ==============================================================
        Method to resolve the badge count shown on NotificationIcon in HomePage
     ============================================================== */
    @ReactMethod
    fun showCounterForNotifications(promise: Promise) {
        //Update badge icon
        IFSActivityController.sendRefreshMessage()
        try {
            val badgeCount = IFSActivityController.getBadgeCount()
            // The count is read right after the refresh message is sent. Any exception from the
            // read rejects the promise with code "Badge count error" and the exception message.
            promise.resolve(badgeCount)
        } catch (e: Exception) {
            promise.reject("Badge count error", "Failed to get badge count: ${e.message}")
        }
    }


    @ReactMethod
    fun setUASToggleStatus(uasToggleStatus: Boolean? = false) {
        // A null from the bridge is passed through unchanged; the false default only applies when
        // Kotlin callers omit the argument.
        AppSession.getInstance().setAutoLoginEnabled(uasToggleStatus)
    }

    @ReactMethod
    fun navigateToPromotion(url: String) {
        // An empty string, not null, so the transfer extra is still put on any ACTION_VIEW intent,
        // with an empty value.
        val toTransferAccountId: String? = ""
        openNativeFeatures(url, toTransferAccountId)
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun showLogoutDialog() {
        // Declared blocking synchronous but returns nothing. When no home controller is alive, the
        // call does nothing.
        getController()?.showExitConfirmation()
    }

    @ReactMethod
    fun displayModal() {
        getController()?.showLoadingDialog()
    }

    /*
    Dismisses the UAS loading dialog when called from the UAS or the account screen.
     */
    @ReactMethod
    fun dismissProgressDialog(screenName: String? = "") {
        // Kotlin's nullable equals treats a null screenName as no match. Matching ignores case, so
        // "UAS" and "Account" both dismiss; any other name leaves the dialog open.
        if (screenName.equals(TAG_UAS, ignoreCase = true)) getUasController()?.dismissLoadingDialog2()
        if (screenName.equals(TAG_ACCOUNT, ignoreCase = true)) getUasController()?.dismissLoadingDialog2()
    }

    @ReactMethod
    fun dismissModal() {
        // Each getController() call resolves the controller again; if it disappears between the
        // two calls, only the first dismissal runs.
        getController()?.dismissLoadingDialog()
        getController()?.dismissAdditionalFunding()
    }

    @ReactMethod
    fun updateLocationId(locationId: String) {
        getController()?.setLocationId(locationId)
    }

    @ReactMethod
    @Throws(IOException::class)
    fun initialiseEntitledLocations(entitledLocations: String) {
        // The raw string is handed to the controller unparsed. Nothing happens when no home
        // controller is alive.
        getController()?.initialiseEntitledLocations(entitledLocations)
    }

    @ReactMethod
    fun navigateToGreenLight(token: String?, familyUid: String?, childId: String?) {
        // A non-numeric childId makes toInt throw NumberFormatException before navigation. A null
        // childId is passed on as null.
        getController()?.navigateToGreenLight(token, familyUid, childId?.toInt())
    }


    @ReactMethod
    @Throws(IOException::class)
    fun updateAccountsCache(accountsResponse: String) {
        // The refresh flag is set before parsing, so it stays set even if the JSON fails to parse
        // and the method throws.
        getController()?.setRefreshPending(true)
        // convert native model json string to object
        epoxyAccountsResponse = convertJsonToObj(accountsResponse)

        // once the updated response comes from epoxy, refresh the cached account data
        if (AppSession.getInstance().isLoggedIn()) {
            // A null parse result, such as for the JSON literal null, skips all three cache
            // updates.
            epoxyAccountsResponse?.let {
                Utils.populateAccountDetails(it) // Needed to Handle Quick Actions
                AccountsCacheHelper.backupAccounts(it) // Backup copy of Accounts cache
                AccountsCacheHelper.cacheForStandardLinks(it) // For StandardLinks Processing
            }
        }

        // in split pane show the first account,
        // else(in single pane state) keep whatever state it was (don't auto-navigate)
        val isSinglePane = getController()?.isSinglePaneState() ?: true
        if (!isSinglePane) {
            displayFirstAccountForTablet(epoxyAccountsResponse)
        }
    }

    @ReactMethod
    fun closeFeature() {
        val controller = SearchActivity.getInstance()
        if (controller != null) {
            val currentNavigationId = controller.getCurrentNavigationId()
            // -1 means no tab is current; any other value is used directly as an index into the
            // active tab bar items.
            if (currentNavigationId != -1) {
                val navigationManager = NavigationManager
                val tabBarItems = navigationManager.getActiveTabBarItems()
                val item = tabBarItems[currentNavigationId]
                var intent: Intent? = null
                when (item.type) {
                    // For a standard tab, the method navigates to the Accounts navigation item
                    // instead of building an intent, so the intent block below is skipped.
                    Item.Type.STANDARD -> {
                        val accountsItem = navigationManager.findNavigationItem(
                            StaticNavigationItem.ACCOUNTS.id
                        )
                        val activity = SearchActivity.getInstance()
                        if (activity != null) {
                            val navigationRequest = NavigationRequest.NavigationRequestBuilder(
                                activity
                            )
                                .item(accountsItem)
                                .speedBump(
                                    navigationManager.hasSpeedBumpText(
                                        accountsItem
                                    )
                                )
                                .sessionKey(Utils.getCurrentSessionKey())
                                .build()
                            // Uses the same speed-bump and session-key request pattern as
                            // navigateToFeature.
                            navigationManager.handleNavigationInfo(navigationRequest)
                        }
                    }

                    Item.Type.PAGE -> {
                        intent = Intent(
                            controller,
                            MoreOptionsActivity::class.java
                        )
                    }

                    Item.Type.MENU_GROUP -> {
                        intent = Intent(
                            controller,
                            LandingPageActivity::class.java
                        )
                        intent.putExtra(
                            "MENU_GROUP",
                            item.getId()
                        )
                    }

                    else -> {}
                }
                if (intent != null) {
                    // REORDER_TO_FRONT brings an existing instance of the target activity forward
                    // instead of stacking a new one. NEW_TASK is not needed here because the
                    // intent starts from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", true)
                    controller.startActivity(intent)
                }
            }
        }
    }

    @ReactMethod
    fun navigateToNativeFeature(
        url: String,
        featureType: String,
        toTransferAccountId: String?
    ) {
        // The link's outcome depends only on the URL prefix, as resolved by openNativeFeatures.
        openNativeFeatures(url, toTransferAccountId)
    }

    private fun displayFirstAccountForTablet(epoxyAccountsResponse: AccountsResponseModel?) {
        // Favorites win. If favorites are null or empty, the first of the other accounts is used;
        // external accounts are never chosen.
        val firstAccount = epoxyAccountsResponse?.favorites?.firstOrNull() ?: epoxyAccountsResponse?.otherAccounts?.firstOrNull()
        // The card id is then matched against summary-account identifiers from the session data
        // container, not against this response, so nothing opens when that container has no
        // matching summary account.
        firstAccount?.id?.let { navigateToAccountHistory(it) }
    }


    @ReactMethod
    fun dismiss() {
        // The dismissal is recorded before the splash controller is looked up, so it persists even
        // when no splash page is alive to close.
        SharedPrefs.putBoolean("CUSTOM_LAUNCH_SCREEN_DISMISSED_BY_USER", true)
        getSplashPageRnInteractor()?.dismissSplashPage()
    }

    @ReactMethod
    fun showLogoutPrompt() {
        getController()?.showExitConfirmation()
    }

    @ReactMethod
    fun navigateToFeature(id: String) {
        val navigationManager = NavigationManager
        // Nothing happens when the id is unknown or when no SearchActivity instance exists.
        val navItem = navigationManager.getItemById(id)
        //to avoid crash handled null check for navItem
        navItem?.let { item ->
            SearchActivity.getInstance()?.let { activity ->
                navigationManager.handleNavigationInfo(
                    NavigationRequest.NavigationRequestBuilder(activity)
                        .item(item)
                        .speedBump(navigationManager.hasSpeedBumpText(item))
                        .sessionKey(Utils.getCurrentSessionKey())
                        .build()
                )
            }
        }
    }

    @ReactMethod
    fun openModernAccountPreferenceSSO() {
        val intent = Intent(context, SSOBrowserActivity::class.java)
        val url = Utils.getModernAccountPreferences().modernAccountPreferencesURL.toString()
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(
            "KEY_SSO_WEBVIEW_TITLE",
            context.getString(R.string.account_preferences_label)
        )
        intent.putExtra("KEY_SSO_REQUEST_URL", url)
        intent.putExtra("KEY_SSO_LAUNCHED_FROM_TOOLBAR", false)
        // The toolbar is hidden here but shown in openExternalLink, which also sends no SSO
        // headers.
        intent.putExtra("KEY_SSO_HIDE_TOOLBAR", true)
        // HashMap is Serializable, so the headers can travel as an intent extra; the receiving
        // activity reads them under this key.
        val requestHeaders = ApiHeaders.getSsoHeaders() as HashMap<String?, String?>
        intent.putExtra("KEY_SSO_REQUEST_HEADER", requestHeaders)
        context.startActivity(intent)
    }

    @ReactMethod
    fun navigateToAccountPreference() {
        val intent = Intent(context, AccountPreferencesController::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @ReactMethod
    fun navigateToMessages() {
        val intent = Intent(context, MessagesActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @ReactMethod
    fun navigateToSettings() {
        val intent = Intent(context, SettingsActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @ReactMethod
    fun navigateToBrokerAcctHistory(tpvReference: String, accountId: String, tpvProductCode: String) {
        // Only summary accounts from the session data container are searched; the result is empty
        // when the container is absent.
        val accountList = getAccountList()
        // Expects exactly one summary account with this identifier. Nothing opens if none or
        // several match.
        val account = accountList.singleOrNull { it.acctIdentifier == accountId }
        if (account != null) {
            val acctModelItem = FeatureFlags.getExternalBrokerUrl(account)
            getRnInteractor()?.openExternalBrokerUrl(acctModelItem)
        }
    }

    @ReactMethod
    fun openExternalLink(url: String) {
        Logger.debug("External Link Url : %s ", url)
        val intent = Intent(context, SSOBrowserActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Whatever the URL, the web view title is always this fixed text.
        intent.putExtra("KEY_SSO_WEBVIEW_TITLE", "SavvyMoney")
        intent.putExtra("KEY_SSO_REQUEST_URL", url)
        intent.putExtra("KEY_SSO_LAUNCHED_FROM_TOOLBAR", false)
        intent.putExtra("KEY_SSO_HIDE_TOOLBAR", false)
        context.startActivity(intent)
    }

    @ReactMethod
    fun navigateToUtility( accountId: String){
        val accountFeatureCardModel = getAccountFeatureCardModel(accountId)
        // Only the card's first utility is used. When no card matches, an ActionLinkModel with
        // null item and id is still passed to the interactor.
        val navItem = accountFeatureCardModel?.utilities?.firstOrNull()

        val actionLinkModel = ActionLinkModel(navItem = navItem, accountId = accountFeatureCardModel?.id)
        getRnInteractor()?.navigateToActionLink(actionLinkModel)
    }

    // The bridge registers methods by name alone, so this one has a name of its own.
    @ReactMethod
    fun navigateToUtilityItem( accountId: String, attributeData: String){
        val gson = Gson()
        // The JSON is parsed twice: once as the base Item only to read its type, then again into
        // the concrete subclass chosen from that type. Malformed JSON makes Gson throw before any
        // navigation.
        val type = gson.fromJson(attributeData, Item::class.java).type
        val item: Item? = getNavigateTargetItem(type?.value, attributeData)

        // An unrecognised type gives a null item, so nothing is navigated.
        item?.let {
            getRnInteractor()?.navigateToItem(it, accountId)
        }
    }

    @ReactMethod
    fun navigateToAction( accountId: String){
        val accountFeatureCardModel = getAccountFeatureCardModel(accountId)
        // Mirrors navigateToUtility but takes the first action instead of the first utility.
        val navItem = accountFeatureCardModel?.actions?.firstOrNull()

        val actionLinkModel = ActionLinkModel(navItem = navItem, accountId = accountFeatureCardModel?.id)
        getRnInteractor()?.navigateToActionLink(actionLinkModel)
    }

    private fun getAccountFeatureCardModel(accountId: String): AccountsResponseModel.AccountFeatureCardModel? {
        val accountFeatureCardModels = ArrayList<AccountsResponseModel.AccountFeatureCardModel>()
        epoxyAccountsResponse?.favorites?.let {
            accountFeatureCardModels.addAll(it)
        }
        epoxyAccountsResponse?.otherAccounts?.let {
            accountFeatureCardModels.addAll(it)
        }
        epoxyAccountsResponse?.externalAccounts?.let {
            accountFeatureCardModels.addAll(it)
        }
        // Favorites, other and external accounts are searched together. The result is null unless
        // exactly one card has this id, including when the cached response is null.
        val accountFeatureCardModel = accountFeatureCardModels.singleOrNull { it.id == accountId }
        return accountFeatureCardModel
    }

    private fun getNavigateTargetItem(type: String?, attributeData: String): Item? {
        // Only the standard, public, SSO, custom and app-link types are mapped; for example, PAGE
        // or MENU_GROUP data, or a null type, returns null.
        var item: Item? = null
        if (type != null) {
            if (type == Item.Type.STANDARD.value) {
                item = Gson().fromJson(attributeData, StandardItem::class.java)
            } else if (type == Item.Type.PUBLIC.value) {
                item = Gson().fromJson(attributeData, PublicItem::class.java)
            } else if (type == Item.Type.SSO.value) {
                item = Gson().fromJson(attributeData, SSOItem::class.java)
            } else if (type == Item.Type.CUSTOM.value) {
                item = Gson().fromJson(attributeData, CustomItem::class.java)
            } else if (type == Item.Type.APPLINK.value) {
                item = Gson().fromJson(attributeData, AppLinkItem::class.java)
            }
        }
        return item
    }

    @ReactMethod
    fun navigateToAcctHistoryUsingURL(url: String) {
        getRnInteractor()?.navigateToAccountHistoryUrl(url)
    }

    @ReactMethod
    fun navigateToCallAction(featureId: String) {
        getRnInteractor()?.navigateToCallAction(featureId)
    }

    @ReactMethod
    fun navigateToAccountHistory(accountId: String) {
        val accountList = getAccountList()
        // Returns silently when no summary account matches, or when more than one does.
        val account = accountList.singleOrNull{ it.acctIdentifier == accountId } ?: return
        getRnInteractor()?.navigateToAccountDetails(account)
    }

// =================== Helper Methods =================== //

    private fun getSplashPageRnInteractor(): SplashPageRnInteractor? {
        // The splash controller is returned as the interactor type, so the result is null when no
        // splash page instance is alive.
        return getSplashPageRnController()
    }

    private fun getRnInteractor(): RnInteractor? {
        // The home page controller serves as the RN interactor; every interactor call is a no-op
        // while no home page instance exists.
        return getController()
    }

    fun getController(): HomePageController? {
        // Both the stored reference and its target may be null, so callers always reach the
        // controller through safe calls.
        return HomePageController.getInstanceReference()?.get()
    }

    fun getUasController(): UnifiedAccountSummaryController? {
        return UnifiedAccountSummaryController.getActiveController()?.get()
    }

    fun getSplashPageRnController(): RnFirstTimeSplashPageController? {
        return RnFirstTimeSplashPageController.instance?.get()
    }

    @Throws(IOException::class)
    private fun convertJsonToObj(jsonStr: String): AccountsResponseModel? {
        // A new Moshi instance, with the custom adapter factory registered, is built on every
        // call.
        val moshi: Moshi = Moshi.Builder().add(AdapterFactory()).build()
        val jsonAdapter: JsonAdapter<AccountsResponseModel> =
            moshi.adapter(AccountsResponseModel::class.java)
        // fromJson returns null for a JSON null literal. Malformed input throws, which propagates
        // to updateAccountsCache.
        val obj = jsonAdapter.fromJson(jsonStr)
        return obj
    }

    // Helper method to get DataContainer for AccountdetailsDatacontainer
    private fun getAccountDetailContainer() : AccountDetailsDataContainer?{
        // The container is looked up by class name in the session; if nothing is stored under that
        // name, the result is null.
        return AppSession.getInstance().getDataContainer(AccountDetailsDataContainer::class.java.name) as AccountDetailsDataContainer?
    }

    private fun getAccountList() : List<Account> {
        val accountDetailContainer = getAccountDetailContainer()
        return if (accountDetailContainer != null) {
            // Keeps the container's sorted order and drops every account whose isSummary flag is
            // false.
            accountDetailContainer.sortedList.filter { it.isSummary }
        } else emptyList()
    }
}
