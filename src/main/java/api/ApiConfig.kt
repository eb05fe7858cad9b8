/*
 * Supplies the base API configuration with its base URL, the names of its id headers, and a header
 * set built anew on every getHeaders call. Token and customer values come from SharedPrefs, fixed
 * values from string resources, and one header gets a new random UUID on each call.
 */
package api

import app.config.BaseApiConfig
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.AppIdentity
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.net.Environment
import okhttp3.Headers

class ApiConfig(environment: Environment) : BaseApiConfig(environment) {
    override fun getApigeeBaseUrl(): String = Utils.getBaseApiUrl()

    /**
     * Every header name is read from string resources. When no local IP is found, the originating
     * IP header is still added, with an empty value.
     */
    override fun getHeaders(): Headers {
        val headers = Headers.Builder()
        headers.add(
            Utils.getStringResource(R.string.authorization),
            "Bearer " + SharedPrefs.getStringForKey("qb_oauth_token")
        )
        headers.add(
            Utils.getStringResource(R.string.di_ficustomer),
            SharedPrefs.getStringForKey("qb_enabled_id")
        )
        headers.add(Utils.getStringResource(R.string.di_fiid), Utils.getStringResource(R.string.fiid))
        // A new UUID is made per call, so two header sets built one after the other carry
        // different ids.
        headers.add(Utils.getStringResource(R.string.di_tid), Utils.generateRandomUuid())
        headers.add(Utils.getStringResource(R.string.offering_id), AppIdentity.appNameLegacy)
        headers.add(Utils.getStringResource(R.string.originating_ip), Utils.getLocalIpAddress() ?: "")
        headers.add(
            Utils.getStringResource(R.string.user_agent),
            Utils.buildUserAgent(AppConstants.AppType.WIDGET)
        )
        return headers.build()
    }

    /**
     * Returns the same resource name that keys the per-call UUID header above.
     */
    override fun getTidKey(): String = Utils.getStringResource(R.string.di_tid)

    override fun getTransactionIdKey(): String = Utils.getStringResource(R.string.transactionId)
}
