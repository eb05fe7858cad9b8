/*
 * Holds the app's navigation model in process-wide state and turns a chosen item into a screen
 * launch. Items, widgets and tab bar entries exist twice: a logged-in set read through
 * ConfigProvider and a legacy set read through ConfigManager, with AppSession choosing between
 * them on each call. An empty tab bar list triggers loading of items, widgets, tab bar and the id
 * index, in that order. handleNavigationInfo stores a NavigationRequest in navigationInfo, may
 * show a speed bump, then starts the request's intent or maps its target item to a destination
 * branch. Every later step reads that shared request, so it must be set first.
 */
package com.banking.bankinglibrary.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.activities.ApprovalsActivity
import com.banking.bankinglibrary.activities.BillPayActivity
import com.banking.bankinglibrary.activities.FiservZelleActivity
import com.banking.bankinglibrary.activities.GliaController
import com.banking.bankinglibrary.activities.JackHenryZelleActivity
import com.banking.bankinglibrary.activities.LandingPageActivity
import com.banking.bankinglibrary.activities.LocationActivity
import com.banking.bankinglibrary.activities.MessagesActivity
import com.banking.bankinglibrary.activities.MobileCashActivity
import com.banking.bankinglibrary.activities.MoreOptionsActivity
import com.banking.bankinglibrary.activities.P2PActivity
import com.banking.bankinglibrary.activities.RDCCheckDepositActivity
import com.banking.bankinglibrary.activities.RDCGetStartedActivity
import com.banking.bankinglibrary.activities.RDCNoCameraActivity
import com.banking.bankinglibrary.activities.ReceiptsActivity
import com.banking.bankinglibrary.activities.SettingsActivity
import com.banking.bankinglibrary.activities.TransferActivity
import com.banking.bankinglibrary.activities.UserAccessActivity
import com.banking.bankinglibrary.activities.fragment.dialogFragments.SpeedBumpDialogFragment
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.events.DeeplinkDialogEvent
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnsecureRDCConfig
import com.banking.bankinglibrary.model.JSON.navigation.Navigation
import com.banking.bankinglibrary.model.JSON.navigation.item.AppLinkItem
import com.banking.bankinglibrary.model.JSON.navigation.item.CustomItem
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem
import com.banking.bankinglibrary.model.JSON.navigation.item.PublicItem
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.model.JSON.navigation.item.StandardItem
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.QuickActionBarWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget
import com.banking.bankinglibrary.model.JSON.userConfiguration.QuickLinksConfiguration
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import com.banking.bankinglibrary.utils.ActivityUtils
import com.banking.bankinglibrary.utils.AccountsLauncher
import com.banking.bankinglibrary.utils.AppContext
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.LabelModel
import config.ConfigManager
import config.ConfigProvider
import startup.AppInitializer
import java.util.Locale
import java.util.UUID
import tracking.AnalyticsTracker
import logging.Logger
import app.session.SessionProvider
import app.session2.AppSession
import routing.ExternalLinkLauncher
import navigation.NavigationItemLookup
import injection.EntryPointResolver

object NavigationManager {

    /**
     * Enabled items of the logged-in configuration keyed by item id, in configuration order.
     * loadItems adds to it, clearCaches empties it, and findNavigationItem searches it by feature
     * id.
     */
    var navigationItems: LinkedHashMap<String, Item>? = LinkedHashMap()
    /**
     * Logged-out counterpart of navigationItems. clearCaches leaves it intact, and
     * findNavigationItem falls back to it even in a logged-in session.
     */
    var legacyNavigationItems: LinkedHashMap<String, Item>? = LinkedHashMap()
    /**
     * Index of only the items reachable from the logged-in tab bar (tabs, page children and group
     * members), keyed by id. buildItemsById replaces the whole map rather than changing it in
     * place.
     */
    var navigationItemsById = LinkedHashMap<String, Item>()
    /**
     * Logged-out counterpart of navigationItemsById, built by buildItemsById when no session is
     * active. resolveItem uses it as its last fallback.
     */
    var legacyNavigationItemsById = LinkedHashMap<String, Item>()
    /**
     * Only read in this object, by findFeatureItem, where the first item whose feature id matches
     * ignoring case wins.
     */
    var featureIdItems: LinkedHashMap<String, Item>? = LinkedHashMap()
    /**
     * Same lookup rule as featureIdItems, read only by findAlternateFeatureItem.
     */
    var alternateFeatureItems: LinkedHashMap<String, Item>? = LinkedHashMap()
    /**
     * Children of the logged-in page last expanded by getCachedPageChildItems.
     * pageChildItemsPageId records which page that was, so the two must change together.
     */
    var pageChildItems = ArrayList<Item>()
    /**
     * Logged-out counterpart of pageChildItems, paired with legacyPageChildItemsPageId.
     */
    var legacyPageChildItems = ArrayList<Item>()
    private var pageChildItemsPageId: String? = null
    private var legacyPageChildItemsPageId: String? = null

    /**
     * Every StaticNavigationItem keyed by its id exactly as written, filled once by
     * populateStaticItems during object initialization. Both feature ids and item type values are
     * looked up here.
     */
    private val staticItemsById = HashMap<String, StaticNavigationItem>()

    /**
     * Logged-in tab bar in configuration order. Its emptiness is what makes getTabBarItems load
     * everything.
     */
    var tabBarItems = ArrayList<Item>()
    var legacyTabBarItems = ArrayList<Item>()

    /**
     * Widgets keyed by widget id: legacyWidgets for logged out and widgets for logged in.
     * getPageWidgets resolves a page's widget ids against the active one.
     */
    var legacyWidgets: LinkedHashMap<String, Widget>? = LinkedHashMap()
    var widgets: LinkedHashMap<String, Widget>? = LinkedHashMap()

    /**
     * The request being processed. Because it is lateinit, reading it before handleNavigationInfo
     * or a setter has run throws; getNavigationInfo avoids that with an isInitialized check.
     */
    private lateinit var navigationInfo: NavigationRequest

    // Standard, non-BMA static items keyed by their lower-cased id
    private val standardDeeplinkNavigationItems: HashMap<String, StaticNavigationItem> by lazy {
        // associateBy yields a LinkedHashMap, which is a HashMap subclass, so the cast holds. When
        // two ids are equal after lower-casing, the later enum constant wins.
        StaticNavigationItem.values()
            .filter { it.type == Item.Type.STANDARD && !it.name.contains("BMA") }
            .associateBy { it.id.lowercase(Locale.ROOT) } as HashMap<String, StaticNavigationItem>
    }

    /**
     * Runs after the property initializers written above it, so staticItemsById already exists
     * here. Moving this block above that declaration would hand populateStaticItems a null map.
     */
    init {
        populateStaticItems()
    }

    /**
     * The default comes from the location_url resource, formatted with the normalized fiid prefix.
     * Only in a logged-out session with a configured location does the unsecure login
     * configuration's url replace it.
     */
    fun getLocationUrl(): String {
        var url: String? = Utils.getFormattedString(
            R.string.location_url,
            Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid))
        )
        if (!AppSession.getInstance().isLoggedIn()) {
            val config =
                ConfigManager.getConfiguration(UnSecureLoginConfiguration::class.java)
            if (config != null && config.isLocationUrlConfigured) {
                url = config.locations?.url
            }
        }
        return url!!
    }

    /**
     * Turns a utility link description into a navigation item of the matching type, or null. The
     * type string is compared with each Item.Type value, and each type has its own required
     * fields. A missing field yields null instead of a partial item; for example, type SSO with
     * utilityLink null returns null even when label and url are set.
     */
    fun mapUtilityItemFromAccountsToNavigationItem(
        type: String?,
        labelModel: LabelModel?,
        label: String?,
        url: String?,
        featureId: String?,
        id: String?,
        appId: String?,
        utilityLink: Boolean?
    ): Item? {
        val linkItem: Item?
        if (type == null) return null

        // A missing id becomes a random UUID, so the later isNotEmpty checks fail only when the
        // caller passes an empty string.
        val id1 = id ?: UUID.randomUUID().toString()

        if (type == Item.Type.STANDARD.value) {
            if (!url.isNullOrEmpty() && id1.isNotEmpty()) {
                Logger.instance.info("mapUtilityItemFromAccountsToNavigationItem() for STANDARD")
                linkItem =
                    StandardItem(label ?: "", null, url, id1, featureId, Item.Type.STANDARD)
            } else {
                Logger.instance.info("mapUtilityItemFromAccountsToNavigationItem() Unable to create STANDARD Utility link Navigation Item")
                return null
            }
        } else if (type == Item.Type.SSO.value) {
            // SSO needs a label for the supported locale as well as the plain label.
            val configLabel =
                labelModel?.getStringForLocale(Utils.getSupportedLocale())
            if (utilityLink != null && !configLabel.isNullOrEmpty() && !label.isNullOrEmpty() && !url.isNullOrEmpty() && id1.isNotEmpty()) {
                Logger.instance.info("mapUtilityItemFromAccountsToNavigationItem() for SSO")
                linkItem =
                    SSOItem(label, enabled = utilityLink, url = url, id = id1, featureId = featureId, type = Item.Type.SSO)
                // The plain label is needed only to construct the item; the model passed in then
                // replaces it.
                linkItem.label = labelModel
            } else {
                Logger.instance.info("mapUtilityItemFromAccountsToNavigationItem() Unable to create SSO Utility link Navigation Item")
                return null
            }
        } else if (type == Item.Type.PUBLIC.value) {
            if (!label.isNullOrEmpty() && !url.isNullOrEmpty() && id1.isNotEmpty()) {
                Logger.instance.info("mapUtilityItemFromAccountsToNavigationItem() for Public Link")
                linkItem = PublicItem(label, url, id1, featureId, Item.Type.PUBLIC)
            } else {
                Logger.instance.info("mapUtilityItemFromAccountsToNavigationItem() Unable to create PUBLIC Utility link Navigation Item")
                return null
            }
        } else if (type == Item.Type.CUSTOM.value) {
            if (!label.isNullOrEmpty() && !url.isNullOrEmpty() && id1.isNotEmpty()) {
                Logger.instance.info("mapUtilityItemFromAccountsToNavigationItem() for CUSTOM Link")
                linkItem = CustomItem(label, url, id1, featureId, Item.Type.CUSTOM)
            } else {
                Logger.instance.info("mapUtilityItemFromAccountsToNavigationItem() Unable to create CUSTOM Utility link Navigation Item")
                return null
            }
        } else if (type == Item.Type.APPLINK.value) {
            // APPLINK requires the app id rather than a label. That id is what
            // navigateToTargetItemFeature later asks the package manager to launch.
            if (!appId.isNullOrEmpty() && !url.isNullOrEmpty() && id1.isNotEmpty()) {
                Logger.instance.info("mapUtilityItemFromAccountsToNavigationItem() for CUSTOM Link")
                linkItem = AppLinkItem(appId, url, id1, featureId, Item.Type.APPLINK)
            } else {
                Logger.instance.info("mapUtilityItemFromAccountsToNavigationItem() Unable to create APPLINK Utility link Navigation Item")
                return null
            }
        } else {
            Logger.instance.info("mapUtilityItemFromAccountsToNavigationItem() No match found, Item is of type $type")
            return null
        }
        return linkItem
    }

    /**
     * Looks up by feature id, ignoring case. In a logged-in session the logged-in items are tried
     * first and the legacy items after; logged out, only the legacy items are searched. The first
     * match in insertion order wins.
     */
    fun findNavigationItem(featureId: String): Item? {
        var navigationItem: Item? = null
        if (AppSession.getInstance().isLoggedIn()) {
            navigationItem = findItemByFeatureId(featureId, navigationItems)
        }
        if (navigationItem == null) {
            navigationItem = findItemByFeatureId(featureId, legacyNavigationItems)
        }
        return navigationItem
    }

    /**
     * Returns null for an unknown id. The catch also covers a failure inside getItemsMap, logging
     * the id instead of throwing.
     */
    fun getItemById(id: String): Item? {
        return try {
            getItemsMap()?.get(id)
        } catch (e: Exception) {
            Logger.instance.info("Navigation Item Not found $id")
            null
        }
    }

    /**
     * The full item map for the current session state, not the tab-bar index.
     */
    fun getItemsMap() = if (AppSession.getInstance().isLoggedIn()) navigationItems else legacyNavigationItems

    /**
     * Returns the first SSO item in the active map that lists an sdk whose id equals sdkId,
     * ignoring case. A null or empty sdkId never matches, so the result is then null.
     */
    fun findSsoItemBySdkId(sdkId: String?): SSOItem? {
        val items = getItemsMap() ?: return null
        for (item in items.values) {
            if (item is SSOItem && item.sdks.isNotEmpty()) {
                for (sdk in item.sdks) {
                    if (sdk != null && !TextUtils.isEmpty(sdkId) && sdk.id.equals(sdkId, ignoreCase = true)) {
                        return item
                    }
                }
            }
        }
        return null
    }

    /**
     * Keeps the order of ids and silently drops any id not in the active map. A null list gives an
     * empty result.
     */
    fun resolveItemsById(ids: List<String>?): ArrayList<Item> {
        val items = ArrayList<Item>()
        ids?.forEach { id ->
            getItemById(id)?.let { items.add(it) }
        }
        return items
    }

    /**
     * Unlike findNavigationItem, this searches the id index, so it sees only items reachable from
     * the active tab bar. It returns every match rather than the first.
     */
    fun findItemsByFeatureId(featureId: String): ArrayList<Item> {
        val items = ArrayList<Item>()
        val itemsById =
            if (AppSession.getInstance().isLoggedIn()) navigationItemsById else legacyNavigationItemsById
        for (widget in itemsById.values) {
            if (widget.featureId.equals(featureId, ignoreCase = true)) {
                items.add(widget)
            }
        }
        return items
    }

    private fun findItemByFeatureId(
        featureId: String?,
        items: LinkedHashMap<String, Item>?
    ): Item? {
        return items?.values?.find {
            it.featureId.equals(featureId, true)
        }
    }

    /**
     * Returns null when the map is null or holds no case-insensitive match.
     */
    fun findFeatureItem(featureId: String): Item? {
        return featureIdItems?.values?.find { it.featureId.equals(featureId, true) }
    }

    fun findAlternateFeatureItem(featureId: String): Item? {
        return alternateFeatureItems?.values?.find { it.featureId.equals(featureId, true) }
    }

    /**
     * Returns the cached map itself, so a caller that changes it changes every later lookup.
     */
    fun getStandardDeeplinkItems(): HashMap<String, StaticNavigationItem> {
        return standardDeeplinkNavigationItems
    }

    /**
     * Also returns the live map, shared with navigateToTargetItemFeature and getDestination.
     */
    fun getStaticItems(): HashMap<String, StaticNavigationItem> {
        return staticItemsById
    }

    /**
     * Returns an empty list when the active widget map is null, but null when the page or its
     * widget id list is null. Ids with no loaded widget are skipped, and the page's order is kept.
     */
    fun getPageWidgets(pageItem: PageItem?): List<Widget>? {
        val items = getActiveWidgets() ?: return emptyList()
        val widgetIds = pageItem?.widgetIds ?: return null
        val widgetList = ArrayList<Widget>()
        for (widgetId in widgetIds) {
            items[widgetId]?.let {
                widgetList.add(it)
            }
        }
        return widgetList
    }

    /**
     * Goes from the static item's id to the configured navigation item and then to its label, so
     * the tab is found by label, not by id. Returns -1 when either lookup fails.
     */
    fun indexOfStaticItem(staticItemType: StaticNavigationItem): Int {
        val item = findNavigationItem(staticItemType.id)
        return indexOfLabel(item?.fetchLabel())
    }

    /**
     * Scans the active tab bar and returns the first tab whose own label matches or, for a page or
     * menu group, one of whose children matches. For example, with tabs Accounts (STANDARD) and
     * Pay (a PAGE whose widgets list Bill Pay), the label Bill Pay returns 1. A null label or no
     * match gives -1.
     */
    fun indexOfLabel(label: String?): Int {
        label ?: return -1
        for ((index, item) in getActiveTabBarItems().withIndex()) {
            when (item.type) {
                Item.Type.STANDARD, Item.Type.SSO, Item.Type.PUBLIC, Item.Type.APPLINK, Item.Type.CUSTOM -> {
                    if (item.fetchLabel() == label) {
                        return index
                    }
                }
                // Page children come from the cache, which may first load them for this page.
                Item.Type.PAGE -> {
                    if (pageContainsLabel(item as PageItem, label)) {
                        return index
                    }
                }
                Item.Type.MENU_GROUP -> {
                    if (sectionContainsLabel(item as SectionItem, label)) {
                        return index
                    }
                }
            }
        }
        return -1
    }

    /**
     * Checks the page itself, then its cached children. Labels compare exactly, case included.
     */
    private fun pageContainsLabel(page: PageItem, label: String?): Boolean {
        if (page.fetchLabel() == label) {
            return true
        }
        for (item in getCachedPageChildItems(page)) {
            if (item.fetchLabel() == label) {
                return true
            }
        }
        return false
    }

    /**
     * Checks the section, then its member items resolved by id. Members absent from the active map
     * are ignored.
     */
    private fun sectionContainsLabel(section: SectionItem, label: String): Boolean {
        if (section.fetchLabel() == label) {
            return true
        }
        for (item in resolveItemsById(section.itemIds)) {
            if (item.fetchLabel() == label) {
                return true
            }
        }
        return false
    }

    fun getActiveWidgets(): LinkedHashMap<String, Widget>? {
        return if (AppSession.getInstance().isLoggedIn()) widgets else legacyWidgets
    }

    fun getActiveTabBarItems(): List<Item> {
        return getTabBarItems(AppSession.getInstance().isLoggedIn())
    }

    /**
     * Returns the cached list for the requested state if it has entries. In the logged-in case,
     * each call first drops a tab whose feature id is the UAS id while profile linking is
     * unavailable. That removal changes the stored list, so the tab stays gone until clearCaches
     * empties the list and it is refilled.
     */
    fun getTabBarItems(loggedIn: Boolean): List<Item> {
        val tabBarItems = if (loggedIn) this.tabBarItems else legacyTabBarItems
        if (tabBarItems.size > 0) {
            if (loggedIn) {
                tabBarItems.removeIf {
                    it.featureId == StaticNavigationItem.UAS.id && !Utils.isProfileLinkingAvailable()
                }
            }
            return tabBarItems
        }

        // Order matters: the tab bar is filled from the item map, and the id index is built from
        // the tab bar, page children (which need the widgets) and group members. Each loader reads
        // AppSession itself, so this fills the set for the current session state whatever loggedIn
        // says.
        loadNavigationItems()
        loadWidgetsFromNavigation()
        loadTabBarItems()
        buildItemsById()

        return if (loggedIn) this.tabBarItems else this.legacyTabBarItems
    }

    /**
     * Treats requestLink as a feature id. A match goes through handleNavigationInfo, with a speed
     * bump only when the item has speed bump text. A missing item or a null activity just logs a
     * warning.
     */
    fun navigateToLink(activity: IFSActivityController?, requestLink: String) {
        if (requestLink.isNotEmpty()) {
            val navigationItem = findNavigationItem(requestLink)
            if (navigationItem != null && activity != null) {
                handleNavigationInfo(
                    NavigationRequest.Builder(activity)
                        .targetItem(navigationItem)
                        .showSpeedBump(hasSpeedBumpText(navigationItem))
                        .build()
                )
            } else {
                Logger.instance.warn("Link navigationItem not found in navigation.")
            }
        } else {
            Logger.instance.warn("URL is empty while processing request link.")
        }
    }

    /**
     * Works from the stored navigationInfo. It picks a static destination for the target item and
     * records session state. It then either builds an intent for the shared start path or launches
     * the feature directly and yields null. It does nothing when the request has no controller or
     * target item.
     */
    fun navigateToTargetItemFeature() {
        val activity = navigationInfo.controller
        val targetItem = navigationInfo.targetItem
        val activityStarted = navigationInfo.bottomNav
        val showSpeedBump = navigationInfo.showSpeedBump

        if (activity == null || targetItem == null) return
        Logger.instance.info(
            "navigateToTargetItemFeature: activity: ${activity.javaClass.simpleName}, destinationFeatureId: ${targetItem.featureId}".trimMargin()
        )
        val sessionProvider = EntryPointResolver.get(activity, SessionProvider::class.java)
        // This is the same selection as getDestination. For example, a STANDARD item whose feature
        // id equals StaticNavigationItem.TRANSFERS.id resolves to TRANSFERS, while an SSO item
        // resolves through its type value.
        val staticItem: StaticNavigationItem? =
            if (targetItem.type == Item.Type.STANDARD || targetItem.type == Item.Type.PAGE) {
                // NPM features all route through the shared NPM entry
                if (Utils.isNpmItem(targetItem.featureId)) {
                    StaticNavigationItem.NPM
                } else {
                    staticItemsById[targetItem.featureId]
                }
            } else {
                // Other item kinds are matched by their type value
                staticItemsById[targetItem.type.value]
            }
        //Setting current session key
        targetItem.featureId?.let { Utils.setCurrentSessionKey(it) }
        // The bottomNav flag is recorded for every request, and only bottom navigation launches
        // also store the feature id through Utils.setCurrentDeviceId.
        NavigationItemLookup.setBottomNavigation(activityStarted)
        if (activityStarted) {
            Utils.setCurrentDeviceId(targetItem.featureId)
        }

        // A branch yielding null has either launched its feature itself, shown a message or done
        // nothing. Only a non-null intent reaches startNavigationActivity below.
        val activityIntent: Intent? = when (staticItem) {
            StaticNavigationItem.ACCOUNTS,
            StaticNavigationItem.BMA_ACCOUNTS -> {
                // Accounts bypass the shared start path and return at once. AccountsLauncher
                // receives the session state, the account detail intent and the speed bump flag.
                AccountsLauncher.launchWithOptions(
                    sessionProvider.sessionState,
                    activity, createAccountDetailIntent(
                        activity, targetItem
                    ), showSpeedBump
                )
                return
            }
            StaticNavigationItem.BILLPAY,
            StaticNavigationItem.BMA_BILL_PAY -> {
                // With bill pay off, a sorry dialog is shown instead. When opened from a deep link
                // controller, that dialog carries a DeeplinkDialogEvent.
                if (AppContext.isBillPayEnabled()) {
                    Intent(activity, BillPayActivity::class.java)
                } else {
                    Utils.showConfirmationFragment(
                        activity,
                        Utils.getStringResource(R.string.AlertTitle_Sorry),
                        Utils.getStringResource(R.string.AlertMessage_BillNotPresent),
                        NavigationManager::class.java.name,
                        getDeeplinkDialogEvent(activity)
                    )
                    null
                }
            }
            StaticNavigationItem.TRANSFERS,
            StaticNavigationItem.BMA_TRANSFERS -> {
                // Transfers open when either transfers are enabled or the user has accounts
                // access; otherwise nothing happens. The extra carries the request's pay-button
                // flag.
                if (Utils.isTransfersEnabled() || Utils.hasAccountsAccess()) {
                    Intent(activity, TransferActivity::class.java).apply {
                        putExtra("pay button to Transfer", navigationInfo.isPayButtonToTransfer)
                    }
                } else {
                    null
                }
            }
            StaticNavigationItem.RDC,
            StaticNavigationItem.BMA_RDC -> {
                // The vendor name and the two flags come from the unsecure RDC configuration.
                // createRdcDepositIntent picks the screen, with camera availability deciding the
                // fallback.
                val config =
                    ConfigManager.getConfiguration(UnsecureRDCConfig::class.java) as FIConfiguration
                createRdcDepositIntent(
                    activity,
                    (config as UnsecureRDCConfig).vendorName,
                    config.newAlvetecUIEnabled,
                    config.newAlvetecVersionEnabled,
                    Utils.networkOverride,
                    ActivityUtils.isCameraAvailable()
                )
            }
            StaticNavigationItem.MESSAGES,
            StaticNavigationItem.BMA_MESSAGES -> {
                Intent(activity, MessagesActivity::class.java)
            }
            StaticNavigationItem.P2P -> {
                Intent(activity, P2PActivity::class.java)
            }
            StaticNavigationItem.MOBILE_CASH -> {
                Intent(activity, MobileCashActivity::class.java)
            }
            StaticNavigationItem.MY_PROFILE,
            StaticNavigationItem.BMA_MY_PROFILE -> {
                Intent(activity, SettingsActivity::class.java)
            }
            StaticNavigationItem.LOCATIONS -> {
                // When Utils.isWave2ClientEnabled() is true, the location page opens through
                // ExternalLinkLauncher, with getLocationUrl and the item label used for both title
                // arguments. Otherwise the native location screen opens.
                if (Utils.isWave2ClientEnabled()) {
                    ExternalLinkLauncher.openLocationPage(
                        activity,
                        targetItem.featureId,
                        getLocationUrl(),
                        targetItem.fetchLabel(),
                        targetItem.fetchLabel(),
                        null
                    )
                    null
                } else {
                    Intent(activity, LocationActivity::class.java)
                }
            }
            StaticNavigationItem.MARKETING_FEED -> {
                // Never yields an intent. It asks for notification permission when notifications
                // are off; when they are on, it only finishes the controller if that is a
                // DeepLinkActivity.
                val msgNotificationHandler =
                    AppInitializer.getNotificationHandler()
                if (!msgNotificationHandler.isNotificationsEnabled()) {
                    msgNotificationHandler.requestNotificationPermission()
                } else {
                    if (isDeepLinkController(activity)) {
                        activity.finish()
                    }
                }
                null
            }
            StaticNavigationItem.RECEIPTS -> {
                Intent(activity, ReceiptsActivity::class.java)
            }
            StaticNavigationItem.JHAZELLE -> {
                Intent(activity, JackHenryZelleActivity::class.java)
            }
            StaticNavigationItem.FISERVZELLE,
            StaticNavigationItem.BMA_FISERV_ZELLE -> {
                Intent(activity, FiservZelleActivity::class.java)
            }
            StaticNavigationItem.GLIA_VOICE -> {
                // The four cases from here differ only in the session type passed to the same
                // launcher, which uses the controller's fragment manager. None of them yields an
                // intent.
                GliaController().launch(
                    activity,
                    GliaController.GliaType.VOICE,
                    activity.getSupportFragmentManager()
                )
                null
            }
            StaticNavigationItem.GLIA_CHAT -> {
                GliaController().launch(
                    activity,
                    GliaController.GliaType.CHAT,
                    activity.getSupportFragmentManager()
                )
                null
            }
            StaticNavigationItem.GLIA_VIDEO -> {
                GliaController().launch(
                    activity,
                    GliaController.GliaType.VIDEO,
                    activity.getSupportFragmentManager()
                )
                null
            }
            StaticNavigationItem.GLIA_NAV -> {
                GliaController().launch(
                    activity,
                    GliaController.GliaType.SCREENSHARE,
                    activity.getSupportFragmentManager()
                )
                null
            }
            StaticNavigationItem.UAS -> {
                // sessionState.openUas performs the launch itself, so no intent is returned.
                sessionProvider.sessionState
                    .openUas(activity)
                null
            }
            StaticNavigationItem.PUBLIC,
            StaticNavigationItem.CUSTOM -> {
                // Public and custom links go through navigateToExternalLink, which reads the same
                // navigationInfo and starts its own intent.
                navigateToExternalLink()
                null
            }
            StaticNavigationItem.APPLINK -> {
                // If the package named by appId is installed, its launch intent starts at once and
                // an analytics event is tracked. Otherwise, a view intent for the store page
                // formatted from appId is returned and started below.
                val packageManager = activity.packageManager
                val appLinkItem = targetItem as AppLinkItem
                val launchIntent = packageManager.getLaunchIntentForPackage(appLinkItem.appId)
                if (launchIntent != null) {
                    AnalyticsTracker.trackEvent(
                        IfsAppState.TRACK_APP_CONNECT_LINK,
                        appLinkItem.fetchLabel()
                    )
                    activity.startActivity(launchIntent)
                    null
                } else {
                    AnalyticsTracker.trackView(IfsAppState.TRACK_APP_CONNECT_STORE_VIEW)
                    Intent(Intent.ACTION_VIEW).setData(
                        Uri.parse(
                            Utils.getFormattedString(
                                R.string.google_play_store_external_app_link,
                                appLinkItem.appId
                            )
                        )
                    )
                }
            }
            StaticNavigationItem.MENU_GROUP -> {
                // A menu group opens the landing page with the group's item id, not its feature
                // id, in the MENU_GROUP extra.
                Intent(activity, LandingPageActivity::class.java).apply {
                    putExtra("MENU_GROUP", targetItem.id)
                }
            }
            StaticNavigationItem.SSO -> {
                // SSO opens through the external link launcher, with the url from buildSsoUrl and
                // the item label as title.
                ExternalLinkLauncher.openExternalLink(
                    activity,
                    targetItem.featureId,
                    buildSsoUrl(targetItem as SSOItem),
                    targetItem.fetchLabel(),
                    false
                )
                null
            }
            StaticNavigationItem.BMA_BB_PAYMENT,
            StaticNavigationItem.BMA_MANAGE_ACH_POSITIVE_PAY,
            StaticNavigationItem.BMA_MANAGE_CHECK_POSITIVE_PAY,
            StaticNavigationItem.BMA_DECISION_CHECK_POSITIVE_PAY,
            StaticNavigationItem.BMA_DECISION_ACH_POSITIVE_PAY -> {
                // These business items share one path: Utils.buildAppUrl builds the url from the
                // feature id, and the page opens externally.
                ExternalLinkLauncher.openExternalLink(
                    activity,
                    targetItem.featureId,
                    Utils.buildAppUrl(targetItem.featureId),
                    targetItem.fetchLabel(),
                    false
                )
                null
            }
            StaticNavigationItem.BMA_APPROVAL -> {
                // When the total approval count text does not start with 0, the count is copied
                // onto the item's notification counter and the current controller is finished. For
                // example, a count of 3 sets the counter to 3. The approvals intent is returned
                // either way.
                if (!AppSession.getInstance().businessApprovalCount.approvalsTotalCount.startsWith("0")) {
                    val businessApprovalCount =
                        AppSession.getInstance().businessApprovalCount.approvalsTotalCount
                    targetItem.notificationCounter = businessApprovalCount?.toInt() ?: 0
                    activity.finish()
                }
                Intent(activity, ApprovalsActivity::class.java)
            }
            StaticNavigationItem.BMA_USER_ACCESS -> {
                Intent(activity, UserAccessActivity::class.java)
            }
            StaticNavigationItem.ONDOT -> {
                // This feature and the next one open only when their enable flags are on;
                // otherwise the tap does nothing.
                if (Utils.isCardHubEnabled()) {
                    sessionProvider.sessionState
                        .openOnDot(activity)
                }
                null
            }
            StaticNavigationItem.NYDIG -> {
                if (Utils.isNydigEnabled()) {
                    sessionProvider.sessionState
                        .openNydig(activity, fromNavigation = true)
                }
                null
            }

            StaticNavigationItem.MORE -> Intent(activity, MoreOptionsActivity::class.java)
            StaticNavigationItem.SEARCH -> {
                // Search is opened by the session state, so no intent is returned.
                sessionProvider.sessionState
                    .openSearch(activity, "search", false)
                null
            }

            StaticNavigationItem.NPM -> {
                // NPM features pass their feature id (empty if null) and their label to the
                // session state.
                sessionProvider.sessionState
                    .openNpmFeature(activity, targetItem.featureId.orEmpty(), targetItem.fetchLabel(), true)
                null
            }
            else -> {
                null
            }
        }
        // The intent is stored into navigationInfo before starting, because
        // startNavigationActivity reads it from there rather than taking a parameter.
        if (activityIntent != null) {
            navigationInfo = navigationInfo.copy(intent = activityIntent)
            startNavigationActivity()
        }
    }

    /**
     * Indexes every enum constant by its id; a repeated id would keep the last constant.
     */
    private fun populateStaticItems() {
        for (staticNavigationItem in StaticNavigationItem.values()) {
            staticItemsById[staticNavigationItem.id] = staticNavigationItem
        }
    }

    /**
     * Entry point for a navigation request. The request is first completed by
     * initializeNavigationInfo, then stored. With the speed bump flag set, the dialog path runs
     * instead of processNavigationInfo. A null request is ignored.
     */
    fun handleNavigationInfo(info: NavigationRequest?) {
        if (info != null) {
            navigationInfo = initializeNavigationInfo(info)
            Logger.instance.info("NavigationInfo: $navigationInfo")
            Logger.instance.info("shouldShow Speed bump: " + navigationInfo.showSpeedBump)
            if (navigationInfo.showSpeedBump) {
                showSpeedBumpIfNeeded()
            } else {
                processNavigationInfo()
            }
        }
    }

    /**
     * Shows the dialog only when the flag is set and the target has speed bump text. With the flag
     * set but no text, it logs and stops, so navigation does not continue from here.
     */
    fun showSpeedBumpIfNeeded() {
        if (navigationInfo.showSpeedBump) {
            if (hasSpeedBumpText(navigationInfo.targetItem)) {
                showSpeedBumpDialog()
            } else {
                Logger.instance
                    .warn("Either Target item is null or speedbump message is empty, so cant show speed bump dialog.")
            }
        }
    }

    /**
     * An explicit intent takes priority over the target item. When both are present, the intent is
     * started, and the item only decides extras and flags in startNavigationActivity.
     */
    fun processNavigationInfo() {
        if (navigationInfo.intent != null) {
            if (navigationInfo.targetItem != null) {
                Logger.instance.info("NavigationInfo targetItem & Intent is available.")
            } else {
                Logger.instance.info("NavigationInfo just intent available and targetItem is NOT available.")
            }
            startNavigationActivity()
        } else {
            if (navigationInfo.targetItem != null) {
                Logger.instance.info("NavigationInfo Intent is NOT available but targetItem is available.")
                navigateToTargetItemFeature()
            } else {
                Logger.instance.error("NavigationInfo: No intent or target item provided.")
            }
        }
    }

    /**
     * Normalizes the url through Utils.parseUri and appends mobileRedirect=true for items matched
     * by the Utils check below; for example, a url ending in ?a=1 becomes
     * ?a=1&mobileRedirect=true. An item whose id equals the literal checked afterwards keeps its
     * raw url, which undoes both steps.
     */
    private fun buildSsoUrl(item: SSOItem): String {
        var url = Utils.parseUri(item.url).toString()
        if (Utils.isFmisZelleItem(item)) {
            url = Uri.parse(url).buildUpon()
                .appendQueryParameter("mobileRedirect", "true")
                .build().toString()
        }
        if(item.id =="Ciphertext"){
            url = item.url
        }
        return url
    }

    /**
     * Handles PUBLIC and CUSTOM targets of the stored request, tracking an analytics event with
     * the label. tel urls dial straight away on tablets and show a confirmation with the number on
     * phones. mailto urls go to Utils.sendEmail. Anything else becomes an ACTION_VIEW intent
     * started through startNavigationActivity.
     */
    fun navigateToExternalLink() {
        val activity = navigationInfo.controller
        val activityIntent: Intent
        val targetItem = navigationInfo.targetItem
        val type = targetItem?.type?.value
        var url: String
        var title: String
        if (type == Item.Type.PUBLIC.value) {
            val item = targetItem as PublicItem
            url = item.url
            title = item.fetchLabel()
            AnalyticsTracker.trackEvent(IfsAppState.TRACK_PUBLIC_LINK, title)
        } else if (type == Item.Type.CUSTOM.value) {
            val item = targetItem as CustomItem
            url = item.url
            title = item.fetchLabel()
            AnalyticsTracker.trackEvent(IfsAppState.TRACK_CUSTOM_LINK, title)
        } else {
            Logger.instance
                .info("Trying to navigate to Public Or Custom Link but Item is of type " + targetItem?.type)
            // For any other item type, the title and url stay empty.
            title = ""
            url = ""
        }
        if ("tel".equals(Utils.parseUri(url).scheme, ignoreCase = true)) {
            if (ActivityUtils.isTablet()) {
                activity.dialPhoneNumber(Utils.parseUri(url).schemeSpecificPart)
            } else {
                Utils.showConfirmationFragment(activity, title,
                    Utils.parseUri(url).schemeSpecificPart,
                    NavigationManager::class.java.name, getDeeplinkDialogEvent(activity))
            }
        } else if ("mailto".equals(Utils.parseUri(url).scheme, ignoreCase = true)) {
            Utils.sendEmail(url, activity)
        } else {
            activityIntent = Intent(Intent.ACTION_VIEW, Utils.parseUri(url))
            navigationInfo = navigationInfo.copy(intent = activityIntent)
            startNavigationActivity()
        }
    }

    /**
     * A directIntent request starts its intent as given, with no extras, flags or error handling.
     * Otherwise a target item is required, and without one nothing starts.
     */
    fun startNavigationActivity() {
        val activity = navigationInfo.controller
        val targetItem = navigationInfo.targetItem
        val intent = navigationInfo.intent
        if (navigationInfo.directIntent) {
            activity.startActivity(intent)
        } else if (targetItem != null) {
            try {

                // The bottom navigation marker is set only when the target is one of the active
                // tab bar items.
                if (isBottomNavigationItem(targetItem) && intent != null) {
                    intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", true)
                }

                // SINGLE_TOP with REORDER_TO_FRONT brings an existing instance of the standard
                // screen forward instead of stacking a new one.
                if (targetItem.type == Item.Type.STANDARD && intent != null) {
                            intent.flags =
                                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                }

                activity.startActivity(intent)
            } catch (t: Throwable) {
                Logger.instance
                    .info(
                        "Start activity from navigation failed: destination %s : %s ",
                        targetItem.featureId, t.message
                    )
            }
        }
    }

    //region Page Handler
    private fun getCachedPageChildItems(pageItem: PageItem): ArrayList<Item> {
        // One child list per session state is kept, for the page last asked for. It is refilled
        // when the list is empty or a different page is asked for.
        return if (AppSession.getInstance().isLoggedIn()) {
            // For example, asking for page A fills the list for A, and asking for A again reuses
            // it. Asking for B rebuilds it, so alternating between two pages rebuilds on every
            // call.
            if (pageChildItems.isEmpty() || pageChildItemsPageId != pageItem.id) {
                pageChildItems = getPageChildItems(pageItem)
                pageChildItemsPageId = pageItem.id
            }
            pageChildItems
        } else {
            if (legacyPageChildItems.isEmpty() || legacyPageChildItemsPageId != pageItem.id) {
                legacyPageChildItems = getPageChildItems(pageItem)
                legacyPageChildItemsPageId = pageItem.id
            }
            legacyPageChildItems
        }
    }

    /**
     * Collects item ids from all of the page's widgets in order and resolves them against the
     * active map. Each menu group is expanded one level by appending its members after it; groups
     * nested inside a group are listed but not expanded. The result is empty when the page has no
     * widget ids.
     */
    fun getPageChildItems(pageItem: PageItem): ArrayList<Item> {
        val items = ArrayList<Item>()
        val widgets = getPageWidgets(pageItem)
        if (widgets != null) {
            val widgetItemIds = ArrayList<String>()
            for (widget in widgets) {
                widgetItemIds.addAll(getWidgetItemIds(widget))
            }
            for (item in resolveItemsById(widgetItemIds)) {
                items.add(item)
                if (item.type == Item.Type.MENU_GROUP) {
                    items.addAll(resolveItemsById((item as SectionItem).itemIds))
                }
            }
        }
        return items
    }

    /**
     * Only navigation lists and quick action bars carry item ids; any other widget type
     * contributes none.
     */
    fun getWidgetItemIds(widget: Widget): List<String> {
        return when (widget.type) {
            Widget.Type.NAVIGATION_LIST.value -> {
                (widget as NavigationListWidget).itemIds
            }
            Widget.Type.QUICK_ACTION_BAR.value -> {
                (widget as QuickActionBarWidget).itemIds
            }
            else -> emptyList()
        }
    }
    //endregion

    private fun isBottomNavigationItem(item: Item): Boolean {
        // Membership uses the list's contains, which relies on the items' equals. It also goes
        // through getActiveTabBarItems, which may load the tab bar.
        return getActiveTabBarItems().contains(item)
    }

    /**
     * A feature is hidden only when its id appears exactly, case included, in the quick links
     * hiddenFeatures list. A null or empty list hides nothing.
     */
    fun isHiddenFeature(featureId: String): Boolean {
        val quickLinksConfig =
            ConfigProvider.getConfiguration(QuickLinksConfiguration::class.java)

        val hiddenFeatures = quickLinksConfig.hiddenFeatures
        return !hiddenFeatures.isNullOrEmpty() && hiddenFeatures.contains(featureId)
    }

    /**
     * Only STANDARD and SSO items can be disabled; every other type counts as enabled. Disabled
     * items never reach the item maps, because loadItems checks this.
     */
    fun isItemEnabled(item: Item): Boolean {
        return when (item.type) {
            Item.Type.STANDARD -> isStandardFeatureEnabled(item)
            Item.Type.SSO -> !NavigationItemLookup.isSsoBlocked(item as SSOItem)
            else -> true
        }
    }

    /**
     * Maps each known feature id to its feature flag. RDC needs the deposit resource flag and
     * excludes only devices that are both compromised and without a camera, so a compromised
     * device with a camera keeps it. Unknown ids are enabled unless they are NPM items, which must
     * also be listed.
     */
    private fun isStandardFeatureEnabled(item: Item): Boolean {
        return when (item.featureId) {
            StaticNavigationItem.TRANSFERS.id -> Utils.isTransfersEnabled()
            StaticNavigationItem.BILLPAY.id -> Utils.getBooleanResource(R.bool.bill_pay_enabled)
            StaticNavigationItem.RDC.id -> Utils.getBooleanResource(R.bool.deposit_enabled) &&
                    !(ActivityUtils.isCompromisedDevice() && !ActivityUtils.isCameraAvailable())
            StaticNavigationItem.P2P.id -> Utils.isP2pEnabled()
            StaticNavigationItem.GLIA_CHAT.id -> Utils.isGliaEnabled()
            StaticNavigationItem.GLIA_VOICE.id -> Utils.isGliaEnabled()
            StaticNavigationItem.GLIA_VIDEO.id -> Utils.isGliaEnabled()
            StaticNavigationItem.GLIA_NAV.id -> Utils.isGliaEnabled()
            StaticNavigationItem.MOBILE_CASH.id -> Utils.isMobileCashWithdrawalEnabled()
            StaticNavigationItem.LOCATIONS.id -> Utils.isGoogleMapsInstalled()
            StaticNavigationItem.MARKETING_FEED.id -> Utils.isMarketingNotificationsEnabled()
            StaticNavigationItem.RECEIPTS.id -> Utils.isReceiptsEnabled()
            StaticNavigationItem.JHAZELLE.id -> Utils.isJackHenryZelleEnabled()
            StaticNavigationItem.FISERVZELLE.id -> Utils.isFiservZelleEnabled()
            StaticNavigationItem.ONDOT.id -> Utils.isCardHubEnabled() && !ActivityUtils.isCompromisedDevice()
            StaticNavigationItem.NYDIG.id -> Utils.isNydigEnabled()
            StaticNavigationItem.UAS.id -> Utils.isProfileLinkingAvailable()
            else -> if (Utils.isNpmItem(item.featureId)) Utils.isNpmFeatureListed(item.featureId) else true
        }
    }

    private fun isDeepLinkController(controller: IFSActivityController): Boolean {
        return controller is DeepLinkActivity
    }

    /**
     * Stores the request as given, without the sessionKey and index defaults that
     * handleNavigationInfo adds and without any speed bump check.
     */
    fun setNavigationInfo(info: NavigationRequest) {
        this.navigationInfo = info.copy()
    }

    /**
     * Same as setNavigationInfo, then continues straight to processNavigationInfo.
     */
    fun setNavigationInfoAndProceed(info: NavigationRequest) {
        this.navigationInfo = info.copy()
        processNavigationInfo()
    }

    /**
     * Empties only the logged-in caches, so the next getTabBarItems call in a logged-in session
     * reloads them. The legacy lists, the page ids and staticItemsById are untouched. Because
     * pageChildItems becomes empty, the page cache refills even for the same page.
     */
    fun clearCaches() {
        navigationItems?.clear()
        navigationItemsById.clear()
        pageChildItems.clear()
        tabBarItems.clear()
        widgets?.clear()
    }

    private fun isMyProfileFeature(featureId: String?): Boolean {
        return StaticNavigationItem.MY_PROFILE.id.equals(featureId, ignoreCase = true) ||
                StaticNavigationItem.BMA_MY_PROFILE.id.equals(featureId, ignoreCase = true)
    }

    private fun isMessagesFeature(featureId: String?): Boolean {
        return StaticNavigationItem.MESSAGES.id.equals(featureId, ignoreCase = true) ||
                StaticNavigationItem.BMA_MESSAGES.id.equals(featureId, ignoreCase = true)
    }

    /**
     * JvmStatic exposes this to Java callers as a static method. It returns null until a request
     * has been stored.
     */
    @JvmStatic
    fun getNavigationInfo(): NavigationRequest? {
        return if (::navigationInfo.isInitialized) navigationInfo else null
    }

    /**
     * Chooses the starting tab from the item saved under the current session key. A PAGE item
     * whose feature id is a static item id maps through indexOfStaticItem; any other PAGE item
     * stays at -1. Any other item is found by label, falling back to the More tab when More is
     * enabled. With no saved item, the More tab is used if enabled, and -1 means no tab.
     */
    fun getInitialTabIndex(): Int {
        var tabIndex = -1
        val item = Utils.getCurrentSessionKey()?.let { findNavigationItem(it) }
        if (item != null && item.type === Item.Type.PAGE) {
            val staticItem = getStaticItems()[item.featureId]
            tabIndex = if (staticItem != null) {
                indexOfStaticItem(staticItem)
            } else {
                tabIndex
            }
        } else {
            if (item != null) {
                tabIndex = indexOfLabel(item.label?.string)
                if (tabIndex == -1 && NavigationItemLookup.isMoreEnabled()) {
                    tabIndex = indexOfStaticItem(StaticNavigationItem.MORE)
                }
            } else {
                if (NavigationItemLookup.isMoreEnabled()) {
                    tabIndex = indexOfStaticItem(StaticNavigationItem.MORE)
                }
            }
        }
        return tabIndex
    }

    /**
     * The static destination an item opens: STANDARD and PAGE items by feature id (any NPM
     * feature is NPM), other kinds by their type value. Null when the app knows none.
     */
    fun getDestination(item: Item): StaticNavigationItem? {
        return if (item.type == Item.Type.STANDARD || item.type == Item.Type.PAGE) {
            if (Utils.isNpmItem(item.featureId)) StaticNavigationItem.NPM else staticItemsById[item.featureId]
        } else {
            staticItemsById[item.type.value]
        }
    }

    /**
     * Bottom navigation ids are the tab positions, so the id names the active tab bar item at
     * that position. Null for a non-numeric or out-of-range id.
     */
    fun findItemForNavigationId(navigationId: String): Item? {
        // For example, with four tabs, 2 gives the third tab, while 7 or abc gives null.
        val position = navigationId.toIntOrNull() ?: return null
        return getActiveTabBarItems().getOrNull(position)
    }

    /**
     * Messages, profile and hidden features are looked up in the full item maps through
     * findNavigationItem. Everything else goes through the tab-bar id indexes, logged-in first
     * when a session is active, then legacy. A feature reachable only outside the tab bar
     * therefore resolves to null here.
     */
    fun resolveItem(featureId: String): Item? {
        if (isMessagesFeature(featureId) || isMyProfileFeature(featureId) || isHiddenFeature(featureId)) {
            return findNavigationItem(featureId)
        }
        val items: LinkedHashMap<String, Item> = navigationItemsById
        var item: Item? = null
        if (AppSession.getInstance().isLoggedIn()) {
            item = findItemByFeatureId(featureId, items)
        }
        return item ?: findItemByFeatureId(featureId, legacyNavigationItemsById)
    }

    /**
     * Marks the intent as coming from accounts and records whether the target is an active tab.
     */
    private fun createAccountDetailIntent(
        controller: IFSActivityController,
        targetItem: Item
    ): Intent {
        return Intent(controller, AccountDetailActivity::class.java).apply {
            putExtra("ACCOUNTS_CLICKED", true)
            putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", isBottomNavigationItem(targetItem))
        }
    }

    /**
     * A null target, null text and empty text all give false.
     */
    fun hasSpeedBumpText(targetItem: Item?): Boolean {
        return targetItem?.speedBumpText?.isNotEmpty() == true
    }

    /**
     * The dialog receives the whole request and is shown on the controller's fragment manager
     * under the speedBumpDialog tag.
     */
    private fun showSpeedBumpDialog() {
        val speedBumpDialog = SpeedBumpDialogFragment.newInstance(navigationInfo)
        speedBumpDialog.show(
            navigationInfo.controller.supportFragmentManager,
            "speedBumpDialog"
        )
    }

    private fun createGetStartedIntent(
        context: Context,
        isCameraPresent: Boolean
    ): Intent {
        // With a camera the get-started screen opens; without one, the no-camera screen opens.
        return if (isCameraPresent) {
            Intent(context, RDCGetStartedActivity::class.java)
        } else {
            Intent(context, RDCNoCameraActivity::class.java)
        }
    }

    /**
     * Example: a vendor name equal to the checked vendor type, ignoring case, with the first flag
     * null, the second true and override false, opens check deposit. The same inputs with override
     * true fall back to get-started or no-camera, decided by isCameraAvailable.
     */
    fun createRdcDepositIntent(
        context: Context,
        isAlvetec: String?,
        isNewAlvetecEnabled: Boolean?,
        isNewAlvetecVersion: Boolean?,
        override: Boolean,
        isCameraAvailable: Boolean
    ): Intent {
        // The check-deposit screen requires the Alvetec vendor, either new Alvetec flag, and no
        // network override. Otherwise the camera decides between the get-started and no-camera
        // screens.
        return if (UnsecureRDCConfig.VendorType.ALVETEC.vendorName.equals(isAlvetec, ignoreCase = true) &&
            (isNewAlvetecEnabled == true || isNewAlvetecVersion == true) &&
            !override
        ) {
            Intent(context, RDCCheckDepositActivity::class.java)
        } else {
            createGetStartedIntent(context, isCameraAvailable)
        }
    }

    /**
     * Null unless the controller is a DeepLinkActivity. The confirmation dialogs in this object
     * receive whatever this returns.
     */
    private fun getDeeplinkDialogEvent(activity: IFSActivityController): DeeplinkDialogEvent? {
        var deeplinkEvent: DeeplinkDialogEvent? = null
        if (isDeepLinkController(activity)) {
            deeplinkEvent = DeeplinkDialogEvent()
        }
        return deeplinkEvent
    }

    /**
     * Flattens the active tab bar into tabs, each followed by its page children or group members,
     * then indexes the result by id. associateBy keeps the last item for a repeated id at its
     * first position, and its LinkedHashMap result makes the cast hold. The whole map is replaced
     * for the current session state.
     */
    private fun buildItemsById() {
        val list = ArrayList<Item>()
        val loggedIn = AppSession.getInstance().isLoggedIn()
        for (item in if (loggedIn) tabBarItems else legacyTabBarItems) {
            when (item.type) {
                Item.Type.STANDARD, Item.Type.SSO, Item.Type.PUBLIC, Item.Type.APPLINK, Item.Type.CUSTOM -> {
                    list.add(item)
                }
                Item.Type.PAGE -> {
                    list.add(item)
                    for (item2 in getCachedPageChildItems(item as PageItem)) {
                        list.add(item2)
                    }
                }
                Item.Type.MENU_GROUP -> {
                    list.add(item)
                    for (item3 in resolveItemsById((item as SectionItem).itemIds)) {
                        list.add(item3)
                    }
                }
            }
        }
        val associateBy = list.associateBy {
            it.id
        } as LinkedHashMap<String, Item>
        if (loggedIn) {
            navigationItemsById = associateBy
        } else {
            legacyNavigationItemsById = associateBy
        }
    }

    /**
     * Logged-in tab ids come through ConfigProvider and logged-out ones through ConfigManager.
     * Each set is resolved against the matching item map.
     */
    private fun loadTabBarItems() {
        if (AppSession.getInstance().isLoggedIn()) {
            fillTabBarList(
                ConfigProvider.getConfiguration(Navigation::class.java).tabBarItemIdList,
                navigationItems,
                tabBarItems
            )
        } else {
            fillTabBarList(
                ConfigManager.getConfiguration(Navigation::class.java).tabBarItemIdList,
                legacyNavigationItems,
                legacyTabBarItems
            )
        }
    }

    /**
     * Rebuilds the list in configuration id order. Ids missing from the item map, including items
     * dropped as disabled, are skipped.
     */
    private fun fillTabBarList(
        tabBarItemIds: List<String>,
        navigationItems: LinkedHashMap<String, Item>?,
        tabBarItems: ArrayList<Item>
    ) {
        tabBarItems.clear()
        val cws = Utils.isProfileLinkingAvailable()
        for (id in tabBarItemIds) {
            val item = navigationItems?.get(id)
            if (item != null) {
                if (item.featureId == StaticNavigationItem.UAS.id && cws) {
                    tabBarItems.add(item)
                } else {
                    tabBarItems.add(item)
                }
            }
        }
    }

    /**
     * Sets notification counters on the approvals and marketing feed items as they are loaded; any
     * other item is left alone.
     */
    fun handleSpecialItem(item: Item) {
        if (item.featureId == StaticNavigationItem.BMA_APPROVAL.id) {
            Utils.setApprovalNotificationCounter(item)
        } else if (item.featureId == StaticNavigationItem.MARKETING_FEED.id) {
            Utils.setNotificationCounterFromService(item)
        }
    }

    /**
     * Uses the same source split as loadTabBarItems. The target map is not cleared, so reloading
     * overwrites widgets by id and keeps any others.
     */
    private fun loadWidgetsFromNavigation() {
        if (AppSession.getInstance().isLoggedIn()) {
            loadWidgets(
                ConfigProvider.getConfiguration(Navigation::class.java).widgetList,
                widgets
            )
        } else {
            loadWidgets(
                ConfigManager.getConfiguration(Navigation::class.java).widgetList,
                legacyWidgets
            )
        }
    }

    /**
     * Nothing happens when either the list or the map is null. A later widget with a repeated id
     * replaces the earlier one.
     */
    private fun loadWidgets(
        widgetList: List<Widget>?,
        widgets: LinkedHashMap<String, Widget>?
    ) {
        if (widgetList != null) {
            for (widget in widgetList) {
                widgets?.put(widget.id, widget)
            }
        }
    }

    /**
     * Only enabled items are stored, each after its counters are set. The map is not cleared, so a
     * repeated id replaces the earlier item while keeping its first position.
     */
    private fun loadItems(
        items: List<Item>,
        navigationItems: LinkedHashMap<String, Item>?
    ) {
        for (item in items) {
            if (isItemEnabled(item)) {
                handleSpecialItem(item)
                navigationItems?.put(item.id, item)
            }
        }
    }

    /**
     * Appends to the item map of the current session state, reading the logged-in or logged-out
     * configuration source to match.
     */
    fun loadNavigationItems() {
        if (AppSession.getInstance().isLoggedIn()) {
            loadItems(
                ConfigProvider.getConfiguration(Navigation::class.java).navigationItemsList,
                navigationItems
            )
        } else {
            loadItems(
                ConfigManager.getConfiguration(Navigation::class.java).navigationItemsList,
                legacyNavigationItems
            )
        }
    }

    /**
     * Fills sessionKey and index only where the request leaves them null. For example, a request
     * with index 2 keeps 2, while one with no index gets getInitialTabIndex, which may load the
     * tab bar.
     */
    fun initializeNavigationInfo(info: NavigationRequest): NavigationRequest {
        Logger.instance.info("Initializing NavigationInfo")
       return info.copy(
            sessionKey = info.sessionKey ?: Utils.getCurrentSessionKey(),
            index = info.index ?: getInitialTabIndex()
        )
    }
}
