package app.config

import com.banking.core.net.Environment
import okhttp3.Headers

/**
 * Base of an API configuration for one [environment]: the gateway (apigee) base URL, the headers
 * every gateway call carries and their key names. The BFF gateway is reached through the same
 * base URL.
 */
abstract class BaseApiConfig(val environment: Environment) {

    abstract fun getApigeeBaseUrl(): String

    abstract fun getHeaders(): Headers

    abstract fun getTidKey(): String

    abstract fun getTransactionIdKey(): String

    fun getBffApigeeConfig(): BffApigeeConfig = BffApigeeConfig(getApigeeBaseUrl())

    class BffApigeeConfig(val url: String)
}
