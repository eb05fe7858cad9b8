/*
 * Declares RequestConfig and a nested builder whose chainable setters return the same builder and
 * whose build() returns a new DefaultRequestConfig.
 */
package app.config

import com.google.gson.internal.LinkedTreeMap

interface RequestConfig {

    class RequestConfigBuilder {

        fun withHeaders(headers: LinkedTreeMap<String, String>): RequestConfigBuilder {
            return this
        }

        fun withEndpoint(endpoint: String): RequestConfigBuilder {
            return this
        }

        fun build(): RequestConfig {
            return DefaultRequestConfig()
        }

    }
}
