package routing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.AccountsLauncher
import com.banking.home.controllers.HomePageController
import logging.Logger

/**
 * Opens the session's top-level screens: the accounts home, login, profile linking and switching,
 * account preferences and the partner features (unified account summary, card hub, crypto,
 * search, NPM features). Screens get it injected; navigation reaches it as the session state
 * (the session, app.session2.AppSession, is the router). Screens that live in other modules are
 * started by class name.
 */
interface HomePageRouter {

    /**
     * Opens the accounts home, the new one when the served ACCOUNTS item's page type is HOME_PAGE;
     * [launchFromBackToMainActivity] when returning to it with back.
     */
    fun openAccounts(context: Context, launchFromBackToMainActivity: Boolean) = AccountsLauncher.startLegacyIntent(
        if (AccountsLauncher.isHomePageType()) Intent(context, HomePageController::class.java) else null,
        context, launchFromBackToMainActivity
    )

    /**
     * Opens the sign-in of the profile to link, or of the linked profile to authenticate again
     * (Settings sets the session's flags that LinkPersonalProfileActivity reads).
     */
    fun showLogin(activity: Activity) =
        start(activity, "com.banking.bankinglibrary.activities.LinkPersonalProfileActivity")

    /** Leaves the profile linking flow, closing its screen. */
    fun exitFlow(activity: Activity) = activity.finish()

    /** Continues from the profile linking disclosure to the next screen of the flow. */
    fun navigate(controller: IFSActivityController) =
        start(controller, "com.banking.bankinglibrary.activities.ProfileLinkingConfirmationActivity")

    /** Opens the custom launch screen in place of login; [message] is the pre-login config result. */
    fun navigate(context: Context, message: Message?) =
        start(context, "com.banking.rnsplashpage.controllers.RnFirstTimeSplashPageController")

    fun showSwitchingDisclosure(activity: Activity) =
        start(activity, "com.banking.bankinglibrary.activities.ProfileSwitchingDisclosureActivity")

    fun showAccountPreferences(activity: Activity) =
        start(activity, "com.banking.settings.accountpreferences.controllers.AccountPreferencesController")

    /** Opens the disclosure for linking the personal profile these consumer credentials name. */
    fun openProfileLinkingDisclosure(activity: Activity, consumerKey: String?, consumerSecret: String?) =
        start(activity, "com.banking.bankinglibrary.activities.ProfileLinkingDisclosureActivity") {
            putExtra("LINKED_PROFILE_CONSUMER_KEY", consumerKey)
            putExtra("LINKED_PROFILE_CONSUMER_SECRET", consumerSecret)
        }

    fun openLinkedProfiles(activity: Activity) =
        start(activity, "com.banking.bankinglibrary.activities.LinkPersonalProfileActivity")

    /** Opens the card notifications (the "ON_DOT_NOTIFICATION" pending action). */
    fun openNotifications(context: Context) =
        start(context, "com.banking.cardhub.controllers.CardHubController") { putExtra("ON_DOT_NOTIFICATION", true) }

    fun navigateToNydigOnboarding(activity: Activity) =
        start(activity, "com.banking.nydig.flow.registration.controller.CryptoRegistrationController")

    fun openUas(activity: Activity) = start(activity, "com.banking.uas.controllers.UnifiedAccountSummaryController")

    fun openOnDot(activity: Activity) = start(activity, "com.banking.cardhub.controllers.CardHubController")

    fun openNydig(activity: Activity, fromNavigation: Boolean) =
        start(activity, "com.banking.nydig.flow.trade.controller.CryptoTradeController") {
            putExtra("fromNavigation", fromNavigation)
        }

    /** Search and the NPM features are pages of the React Native host (the unified account summary). */
    fun openSearch(activity: Activity, route: String, animated: Boolean) =
        start(activity, "com.banking.uas.controllers.UnifiedAccountSummaryController") { putExtra("route", route) }

    fun openNpmFeature(activity: Activity, featureId: String, label: String, fromNavigation: Boolean) =
        start(activity, "com.banking.uas.controllers.UnifiedAccountSummaryController") {
            putExtra("route", featureId)
            putExtra("label", label)
            putExtra("fromNavigation", fromNavigation)
        }

    /** Starts the activity of that class name, when this build holds it. */
    private fun start(context: Context, className: String, extras: Intent.() -> Unit = {}) {
        val intent = Intent().setClassName(context, className).apply(extras)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            Logger.log("No screen $className in this build")
        }
    }
}
