package com.banking.core.net

import config.AppConfig

/**
 * The bank back ends the app can talk to. HTTPSIM is the demo mode, answered on the device by the
 * HttpSim interceptor. Every environment finds its server through the app's own base URL setting
 * (the base_url string), so the same build reaches whatever server that setting names.
 */
enum class Environment {
    PROD,
    STAGE,
    QAL1,
    QAL2,
    HTTPSIM;

    /**
     * Base URL of the REST API, ending in "/" as Retrofit requires.
     */
    val apiURI: String
        get() {
            val url = AppConfig.baseUrl()
            return if (url.endsWith("/")) url else "$url/"
        }
}
