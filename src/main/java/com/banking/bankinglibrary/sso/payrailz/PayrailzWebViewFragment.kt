/*
 * Hosts a sign-on page in the inherited web view, with JavaScript, DOM storage and script-opened
 * windows turned on. Any link containing the login path opens in a Custom Tab instead of inside
 * the web view. Activity results and permission results go to the connect helper first, then to
 * the base class. Each resume runs a JavaScript call in the page.
 */
package com.banking.bankinglibrary.sso.payrailz

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.browser.customtabs.CustomTabsIntent
import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment
import timber.log.Timber

class PayrailzWebViewFragment : SsoBrowserFragment(), PayrailzWebViewConnect.Listener {

    /**
     * Set in onActivityCreated, so result and permission callbacks must not arrive before that.
     */
    lateinit var payrailzWebViewConnect: PayrailzWebViewConnect

    /**
     * Matched as a substring anywhere in the URL, including the query.
     */
    val loginPath = "/oauth/login"
    private val ssoTypeQuery = "ssoType=ssoui"
    private val proceedScript = "javascript:window.Trustly.proceedToChooseAccount();"

    /**
     * Refreshed in onActivityCreated and on every resume; when it is null, no Custom Tab opens.
     */
    private var activity: Activity? = null

    val logTag = "PayrailzWebviewFragment"

    val hostActivity: Activity?
        get() = activity

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity = getActivity()

        val hybrid = PayrailzWebViewConnect(this).let {
            it.setup()
            it
        }

        payrailzWebViewConnect = hybrid

        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                try {
                    val buildUrl = request.url.toString()
                    if (!buildUrl.contains(loginPath)) {
                        return false
                    }
                    openCustomTab(hostActivity, buildUrl)
                } catch (e: Exception) {
                    Timber.d(logTag, e.message.toString())
                }
                return true
            }
        }
    }


    private fun openCustomTab(context: Context?, linkUrl: String) {
        val customTabsIntent = CustomTabsIntent.Builder().build()

        context?.let { customTabsIntent.launchUrl(it, Uri.parse(linkUrl)) }
    }

    override fun hostActivity() = hostActivity

    override fun provideWebView(): WebView? = webView

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        payrailzWebViewConnect.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        payrailzWebViewConnect.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        activity = getActivity()
        // A javascript: URL runs the script in the current page instead of navigating away.
        webView.loadUrl(proceedScript)
    }
}
