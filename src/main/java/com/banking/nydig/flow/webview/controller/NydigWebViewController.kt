/*
 * Builds a web view in code with JavaScript on, passes it to hasSpecialNavigationLayout, and loads
 * the address from the launching intent's "URL" extra.
 */
package com.banking.nydig.flow.webview.controller

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.nydig.R
import com.banking.nydig.flow.trade.controller.HiltSpecialNavigationController

/** A page of the crypto partner (its "URL" extra) in the app's web view. */
class NydigWebViewController : HiltSpecialNavigationController() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.id = R.id.nydig_web_view
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps links the page follows inside this view instead of opening
        // another app.
        webView.webViewClient = WebViewClient()
        hasSpecialNavigationLayout(webView, true)
        // With no "URL" extra, nothing is loaded and the view stays blank.
        intent.getStringExtra("URL")?.let { webView.loadUrl(it) }
    }

    override fun getTopNavbarTag() = StaticNavigationItem.NYDIG
}
