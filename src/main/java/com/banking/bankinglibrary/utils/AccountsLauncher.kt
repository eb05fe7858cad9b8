/*
 * Opens the accounts screen along one of three paths: a speed-bump dialog when the accounts
 * navigation item carries speed-bump text, the router's accounts screen when auto-enroll is on or
 * the accounts item's page type is HOME_PAGE, or otherwise AccountDetailActivity by an explicit
 * intent. All the public launch methods funnel into launchWithOptions with different defaults. The
 * navigation item is looked up from NavigationManager on every call, by an id that depends on
 * whether the session has TIN enabled. After a direct launch, the item's featureId becomes the
 * current session key.
 */
package com.banking.bankinglibrary.utils

import android.content.Context
import android.content.Intent
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.activities.fragment.dialogFragments.SpeedBumpDialogFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.StandardItem
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.NavigationRequest
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import logging.Logger
import routing.HomePageRouter
import app.session2.AppSession

class AccountsLauncher {

    companion object {
        /**
         * Builds the intent the legacy path uses when the caller gave none. The context must
         * implement IFSActivityController for the cast. The bottom-navigation extra is true only
         * when accountsItem is among the active tab bar items, so a null item gives false.
         */
        private fun createAccountDetailIntent(context: Context, accountsItem: Item?): Intent {
            val baseActivity = context as IFSActivityController
            return Intent(baseActivity, AccountDetailActivity::class.java).also {
                // Inform the AccountDetailActivity that this is ACCOUNTS_CLICKED.
                it.putExtra("ACCOUNTS_CLICKED", true)
                // Add a flag to notify AccountDetailActivity if it is launched from Accounts in bottom navigation.
                it.putExtra(
                    "IS_BOTTOM_NAVIGATION_MENU_ITEM",
                    NavigationManager.getActiveTabBarItems().contains(accountsItem)
                )
            }
        }

        /**
         * Looks up the accounts navigation item by id: MyAccounts.Widget when TIN is enabled on
         * the session, and Accounts otherwise. It returns null when NavigationManager finds no
         * item with that id.
         */
        fun getAccountsItem(): Item? {
            val accountsNavId = if (AppSession.getInstance().isTinEnabled()) {
                Logger.log("Launching Accounts for Business user. ")
                "MyAccounts.Widget"
            } else {
                Logger.log("Launching Accounts for Retail user. ")
                "Accounts"
            }
            val accountsItem = NavigationManager.findNavigationItem(accountsNavId)
            return accountsItem
        }

        private fun launchLegacy(
            context: Context,
            accountsItem: Item?,
            intent: Intent?,
            launchFromBackToMainActivity: Boolean
        ) {
            // A caller's intent takes priority over the built one; when both the intent and
            // accountsItem are null, nothing is launched.
            if (intent != null) {
                Logger.log("Launching Legacy Accounts with intent.")
                startLegacyIntent(intent, context, launchFromBackToMainActivity)
            } else {
                Logger.log("Launching Legacy Accounts without intent.")
                if (accountsItem != null) {
                    val launchIntent = createAccountDetailIntent(context, accountsItem)
                    startLegacyIntent(launchIntent, context, launchFromBackToMainActivity)
                }
            }
        }

        /** Whether the new accounts service serves the accounts (Utils.isEpoxyEnabled). */
        @JvmStatic
        fun isEnabled(): Boolean = Utils.isEpoxyEnabled()

        /**
         * True when the transfer screens list the accounts of the transfer accounts service, in
         * its order, instead of the session's account details: the FI's "transferAccountsEnabled"
         * setting, off when the FI has none.
         */
        @JvmStatic
        fun useTransferAccounts(): Boolean = ConfigFreshness.getValue(0, "transferAccountsEnabled").toBoolean()

        @JvmStatic
        fun isNewAccountsHome(): Boolean {
            NavigationManager.getActiveTabBarItems()
            return isHomePageType()
        }

        /**
         * Unlike getAccountsItem, this looks up the fixed ACCOUNTS id whether or not TIN is
         * enabled. The found item must be a StandardItem or null for the cast. A missing item, or
         * any pageType other than exactly HOME_PAGE, gives false.
         */
        fun isHomePageType(): Boolean {
            val accountsItem: StandardItem? = NavigationManager
                .findNavigationItem(StaticNavigationItem.ACCOUNTS.id) as StandardItem?
            Logger.log("NavigationItem pageType %s.", accountsItem?.pageType)
            return accountsItem?.pageType == "HOME_PAGE"
        }

        /**
         * Uses the defaults of launchWithOptions: speed bump allowed, no animation and no finish.
         */
        @JvmStatic
        fun launch(router: HomePageRouter, context: Context?, intent: Intent?) {
            launchWithOptions(router, context, intent)
        }

        @JvmStatic
        fun launchWithBack(
            router: HomePageRouter,
            context: Context?,
            intent: Intent?,
            allowSpeedBump: Boolean
        ) {
            launchWithOptions(router, context, intent, allowSpeedBump)
        }

        /**
         * Passes these flags through; launchFromBackToMainActivity and showLoadingDialog keep
         * their false defaults.
         */
        @JvmStatic
        fun launchWithFlags(
            router: HomePageRouter,
            context: Context?,
            intent: Intent?,
            allowSpeedBump: Boolean,
            shouldAnimate: Boolean,
            shouldFinish: Boolean
        ) {
            launchWithOptions(
                router,
                context,
                intent,
                allowSpeedBump,
                shouldAnimate,
                shouldFinish
            )
        }

        /**
         * A null context does nothing. When the speed bump is shown, this method returns without
         * launching or setting the session key. activateMigration is taken from the post-MFA
         * launch; nothing reads it yet.
         */
        @JvmStatic
        @JvmOverloads
        fun launchWithOptions(
            router: HomePageRouter,
            context: Context?,
            intent: Intent?,
            allowSpeedBump: Boolean = true,
            shouldAnimate: Boolean = false,
            shouldFinish: Boolean = false,
            launchFromBackToMainActivity: Boolean = false,
            activateMigration: Boolean = false,
            showLoadingDialog: Boolean = false
        ) {
            // The accounts screen shows its loading dialog when the intent asks for it.
            if (showLoadingDialog) intent?.putExtra("SHOW_LOADING_DIALOG", true)
            if (context != null) {
                val accountsItem = getAccountsItem()
                // The speed bump needs all three conditions. With allowSpeedBump false, the launch
                // goes straight to the direct paths even when the item has speed-bump text.
                if (
                    accountsItem != null &&
                    NavigationManager.hasSpeedBumpText(accountsItem) &&
                    allowSpeedBump
                ) { // Shows speed bump dialog before launching
                    showSpeedBump(context, accountsItem, shouldAnimate, shouldFinish)
                    return
                } else {
                    val launchingNewAccounts = isNewAccountsHome()
                    val routeName = if (launchingNewAccounts) {
                        "Epoxy"
                    } else {
                        "ModernUI"
                    }

                    // The router is used when either auto-enroll is enabled or the accounts item
                    // is a HOME_PAGE page; routeName only changes the log line. The router call
                    // does not receive the intent, so the loading-dialog extra travels only with
                    // the legacy path.
                    if (Utils.isAutoEnrollEnabled() || launchingNewAccounts) {
                        Logger.log("Launching $routeName Accounts.")
                        router.openAccounts(context, launchFromBackToMainActivity)
                    } else {
                        Logger.log("Launching Legacy Accounts. ")
                        launchLegacy(
                            context,
                            accountsItem,
                            intent,
                            launchFromBackToMainActivity
                        )
                    }

                    // Runs after either direct path, with a null key when no accounts item was
                    // found; the speed-bump return above skips it.
                    Utils.setCurrentSessionKey(accountsItem?.featureId)
                }
            }
        }

        internal fun startLegacyIntent(intent: Intent?, context: Context, launchFromBackToMainActivity: Boolean) {
            // Coming back to the main activity clears the task and starts accounts in a new one;
            // otherwise an existing AccountDetailActivity is reused or brought to the front.
            // Assigning flags replaces any flags already on the intent.
            val flagsToUse: Int = if (launchFromBackToMainActivity) {
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            } else {
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
            intent?.let {
                Logger.log("intent is available while Launching Legacy Accounts. ")
                it.flags = flagsToUse
                context.startActivity(it)
            } ?: run {
                Logger.log("intent is null while Launching Legacy Accounts. ")
                val launchIntent = Intent(context, AccountDetailActivity::class.java)
                launchIntent.flags = flagsToUse
                context.startActivity(launchIntent)
            }
        }

        private fun showSpeedBump(
            context: Context?,
            accountsItem: Item,
            shouldAnimate: Boolean,
            shouldFinish: Boolean
        ) {
            if (context != null) {
                Logger.log("Showing speed bump before Launching Accounts.")
                val activityController = context as IFSActivityController
                // The request carries the accounts item, the animate and finish choices and the
                // currently selected nav id, and is shown in a SpeedBumpDialogFragment tagged
                // speedBumpDialog. The context must implement IFSActivityController.
                val request = NavigationRequest.NavigationRequestBuilder(activityController)
                    .item(accountsItem)
                    .speedBump(NavigationManager.hasSpeedBumpText(accountsItem))
                    .animate(shouldAnimate)
                    .finish(shouldFinish)
                    .navId(
                        activityController.getSelectedNavId()
                    ).build()
                val fragment = SpeedBumpDialogFragment.newInstance(request)
                fragment.show(activityController.getSupportFragmentManager(), "speedBumpDialog")
            }
        }
    }
}
