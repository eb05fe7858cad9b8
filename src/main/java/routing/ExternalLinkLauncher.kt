package routing

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import app.session2.AppSession
import com.banking.bankinglibrary.activities.SSOBrowserActivity
import com.banking.bankinglibrary.activities.SSOErrorActivity
import com.banking.bankinglibrary.services.LoginService
import com.banking.bankinglibrary.utils.ApiHeaders
import com.banking.bankinglibrary.utils.OAuth2TokenExchanger

/**
 * Opens web links: in the app's SSO browser, or in a Custom Tab when [openExternalLink] is asked
 * for one; locations pages in the device browser.
 */
object ExternalLinkLauncher {
    private const val TAG = "ExternalLinkLauncher"

    /**
     * Opens [url] for the feature [featureId]: in a Custom Tab when [useCustomTab], otherwise in the
     * app's SSO browser (which finds the feature's item, and its page's SDKs, by [featureId]) with the
     * SSO headers of the server's token exchange, or on the SSO error screen when it is refused. A
     * blank url or one no app can open is logged and dropped.
     */
    @JvmStatic
    fun openExternalLink(activity: Activity, featureId: String?, url: String?, title: String?, useCustomTab: Boolean) {
        if (url.isNullOrBlank()) {
            Log.w(TAG, "No link to open for $featureId")
            return
        }
        val uri = Uri.parse(url)
        try {
            if (useCustomTab) {
                CustomTabsIntent.Builder().setShowTitle(true).build().launchUrl(activity, uri)
            } else {
                OAuth2TokenExchanger.requestOAuth2Token(AppSession.getInstance().username,
                    object : LoginService.OAuth2ResponseListener {
                        override fun onSuccess() {
                            activity.startActivity(Intent(activity, SSOBrowserActivity::class.java)
                                .putExtra("KEY_SSO_ID", featureId).putExtra("KEY_SSO_REQUEST_URL", url).putExtra("KEY_SSO_WEBVIEW_TITLE", title)
                                .putExtra("KEY_SSO_REQUEST_HEADER", ApiHeaders.getSsoHeaders() as HashMap<String?, String?>))
                        }

                        override fun onFailure() {
                            activity.startActivity(Intent(activity, SSOErrorActivity::class.java)
                                .putExtra("KEY_SSO_WEBVIEW_TITLE", title).putExtra("KEY_SSO_LOGOUT_VISIBILITY", true))
                        }
                    })
            }
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "No app opens the link for $featureId ($title)", e)
        }
    }

    /**
     * Opens the locations page [url] in the browser, with [extras] (when given) added to the view
     * intent. [title] and [headerTitle] name the page in the log when no app can open it.
     */
    @JvmStatic
    fun openLocationPage(
        activity: Activity,
        featureId: String?,
        url: String?,
        title: String?,
        headerTitle: String?,
        extras: Bundle?
    ) {
        if (url.isNullOrBlank()) {
            Log.w(TAG, "No locations link for $featureId")
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        extras?.let { intent.putExtras(it) }
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "No app opens the locations page $title / $headerTitle", e)
        }
    }
}
