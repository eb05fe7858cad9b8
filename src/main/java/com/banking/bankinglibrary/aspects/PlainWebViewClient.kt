package com.banking.bankinglibrary.aspects

import android.webkit.WebViewClient

/**
 * Default client for the nested WebView, so its links load inside it.
 */
class PlainWebViewClient : WebViewClient()
