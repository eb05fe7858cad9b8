/*
 * Parses a JSON message from page script and stores its aspectLocations array on each web view in
 * BaseBankingFragment.webViews whose mobileAspectId equals the message's.
 */
package app.aspects2

import android.webkit.JavascriptInterface
import com.banking.bankinglibrary.aspects.AspectWebView
import com.banking.bankinglibrary.controller.BaseBankingFragment
import org.json.JSONObject

class AspectWebBridge {

    @JavascriptInterface
    fun sizeAndLocation(message: String) {
        val jsonData = JSONObject(message)

        BaseBankingFragment.webViews.forEach {
            if (it.mobileAspectId == jsonData.get("mobileAspectId")) {
                it.location = jsonData.getJSONArray("aspectLocations")
            }
        }
    }
}
