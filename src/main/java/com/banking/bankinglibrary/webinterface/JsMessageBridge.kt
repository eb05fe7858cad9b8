/*
 * Listens for messages the web page posts. When one parses as JSON whose message field equals
 * refreshAccounts, ignoring case, it clears cached containers, turns on no-cache for account
 * details and flags accounts for refresh; other messages do nothing.
 */
package com.banking.bankinglibrary.webinterface

import android.webkit.JavascriptInterface
import com.banking.bankinglibrary.utils.FeatureFlags
import com.banking.bankinglibrary.utils.Utils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import logging.Logger

class JsMessageBridge {

    @JavascriptInterface
    fun postMessage(data: String?) {
        data?.let {
            try {
                val temp = Gson().fromJson(data, StopPayAccountRefresher::class.java)
                // A null or missing message leaves refresh false, because equals on a null
                // receiver is false.
                var refresh = false
                temp.message.let { contents ->
                    if (contents.equals("refreshAccounts", ignoreCase = true)) refresh = true
                }
                if (refresh) {
                    Utils.invalidateCachedContainers()
                    FeatureFlags.accountDetails()?.isNoCacheEnabled = true
                    Utils.markAccountsForRefresh()
                }
            } catch (e: Exception) {
                Logger.info("Exception${e.message}")
            }
        }
    }

    data class StopPayAccountRefresher(
        @SerializedName("message") var message: String? = null
    )
}
