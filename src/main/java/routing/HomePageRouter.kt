package routing

import android.app.Activity
import android.content.Context
import android.os.Message
import com.banking.bankinglibrary.controller.IFSActivityController

/**
 * Opens the session's top-level screens: the accounts home, login, profile linking and switching,
 * account preferences and the partner features (unified account summary, card hub, crypto,
 * search, NPM features). Screens get it injected; navigation reaches it as the session state.
 */
interface HomePageRouter {

    /** Opens the accounts home; [launchFromBackToMainActivity] when returning to it with back. */
    fun openAccounts(context: Context, launchFromBackToMainActivity: Boolean)

    /** Opens the login screen, ending the screens of the session. */
    fun showLogin(activity: Activity)

    /** Continues from the profile linking disclosure to the next screen of the flow. */
    fun navigate(controller: IFSActivityController)

    /** Opens the custom launch screen in place of login; [message] is the pre-login config result. */
    fun navigate(context: Context, message: Message?)

    fun showSwitchingDisclosure(activity: Activity)

    fun showAccountPreferences(activity: Activity)

    /** Opens the disclosure for linking the personal profile these consumer credentials name. */
    fun openProfileLinkingDisclosure(activity: Activity, consumerKey: String?, consumerSecret: String?)

    fun openLinkedProfiles(activity: Activity)

    /** Opens the card notifications (the "ON_DOT_NOTIFICATION" pending action). */
    fun openNotifications(context: Context)

    fun navigateToNydigOnboarding(activity: Activity)

    fun openUas(activity: Activity)

    fun openOnDot(activity: Activity)

    fun openNydig(activity: Activity, fromNavigation: Boolean)

    fun openSearch(activity: Activity, route: String, animated: Boolean)

    fun openNpmFeature(activity: Activity, featureId: String, label: String, fromNavigation: Boolean)
}
