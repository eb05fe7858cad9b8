/*
 * Builds and holds one shared Retrofit instance for BankingApi and attaches an OkHttp interceptor
 * that decorates every request and response. Constructing ApiClient calls configure, which stores
 * the session source and environment in companion state and builds the client. rebuild and
 * invalidate later rebuild from that stored state, and do nothing before the first configure.
 * Every outgoing request passes through HeaderInterceptor, which picks a header set by matching
 * substrings of the URL, asks the session source for values and signatures, and then forwards the
 * request. On the way back it may rewrite the body for the client-credentials endpoint, and it
 * always stamps a header that says whether the response echoed one of the request's tracking ids.
 */
package app.network2

import com.banking.core.net.Environment
import config.AppConfig
import converter.JsonConverterFactory
import logging.Logger
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Retrofit
import app.headers.CallSignSink
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * ApiClient holds no state of its own; its constructor parameters are handed to the companion, so
 * creating a second instance replaces the Retrofit that all earlier instances return.
 */
class ApiClient(
    sessionRepo: CallSignSink,
    environment: Environment
) {
    companion object {
        /**
         * Read timeout in seconds, applied in buildHttpClient; connect and write timeouts keep
         * OkHttp's defaults.
         */
        const val REQUEST_TIMEOUT_READ: Long = 60
        /**
         * Name of the response header that markValidResponse sets to "true" or "false".
         */
        const val IS_VALID_RESPONSE = "is_Valid_Response"

        /**
         * Shared by every ApiClient and lateinit, so getNetworkClient throws if it is read before
         * configure has run.
         */
        private lateinit var retrofit: Retrofit
        private lateinit var sessionRepo: CallSignSink
        private lateinit var environment: Environment

        // Rebuilds the client from the stored session and environment, if it was configured.
        @JvmStatic
        fun invalidate() = rebuild()

        /**
         * Overwrites the stored session and environment and replaces the shared Retrofit; API
         * proxies already created from the old instance keep using the old client.
         */
        fun configure(
            session: CallSignSink,
            env: Environment
        ) {
            sessionRepo = session
            environment = env

            retrofit = buildRetrofit(environment, buildHttpClient(sessionRepo))
        }

        /**
         * Interceptors run in the order they are added, so in demo builds the simulation
         * interceptor sees each request before HeaderInterceptor adds the session headers.
         */
        fun buildHttpClient(sessionRepo: CallSignSink): OkHttpClient {
            val httpClient = OkHttpClient.Builder()

            if (AppConfig.isDemo()) {
                Logger.d("Demo App, adding HttpSimRetrofitInterceptor")
                httpClient.addInterceptor(HttpSimInterceptor())
            }

            // Adds the per-endpoint headers to every request
            httpClient.addInterceptor(HeaderInterceptor(sessionRepo))
            httpClient.readTimeout(REQUEST_TIMEOUT_READ, TimeUnit.SECONDS)

            return httpClient.build()
        }

        /**
         * The base URL comes from the environment, and bodies are converted with the factory built
         * from the app settings' Gson; Retrofit rejects a base URL whose path does not end with a
         * slash.
         */
        fun buildRetrofit(environment: Environment, client: OkHttpClient): Retrofit =
            Retrofit.Builder()
                .baseUrl(environment.apiURI)
                .client(client)
                .addConverterFactory(JsonConverterFactory.create(AppConfig.settings.gson()))
                .build()

        /**
         * Checks only retrofit, because configure sets all three fields before it; a rebuild reads
         * AppConfig.isDemo again and builds a fresh client around the stored session source.
         */
        fun rebuild() {
            if (!::retrofit.isInitialized) return
            retrofit = buildRetrofit(environment, buildHttpClient(sessionRepo))
        }
    }
    init {
        configure(sessionRepo, environment)
    }

    /**
     * Each call creates a new proxy from the current shared Retrofit, so a proxy kept across a
     * rebuild still uses the previous client.
     */
    fun createAPI(): BankingApi = getNetworkClient().create(BankingApi::class.java)

    fun getNetworkClient(): Retrofit =
        retrofit

    /**
     * Application interceptor that replaces a request's headers with the set that buildHeaders
     * returns, proceeds, and then post-processes the response.
     */
    class HeaderInterceptor(private val sessionRepo: CallSignSink) : Interceptor {
        /**
         * Method codes passed to signRequest and signNonce together with the URL; methodCode maps
         * the HTTP verb onto them.
         */
        private val METHOD_POST = 1
        private val METHOD_GET = 2
        private val METHOD_DELETE = 3
        private val METHOD_PUT = 4

        /**
         * Several constants below share a string with another one, so set or removeAll on either
         * name affects both, and OkHttp compares header names without regard to case.
         */
        private val TRANSACTION_ID_HEADER = "transactionId"
        private val INSTITUTION_ID_HEADER = "institutionId"
        private val USER_AGENT_HEADER = "User-Agent"
        private val ORIGINATING_IP_HEADER = "originatingIp"
        private val SESSION_ID_HEADER = "sessionId"
        private val OFFERING_ID_HEADER = "offeringId"
        private val INSTITUTION_USER_ID_HEADER = "institutionUserId"
        private val AUTHORIZATION_HEADER = "Authorization"
        private val INTUIT_OFFERING_ID_HEADER = "intuit_offeringid"
        private val INTUIT_SESSION_ID_HEADER = "intuit_sessionid"
        private val ACCEPT_LANGUAGE_HEADER = "Accept-Language"
        private val APP_ID_HEADER = "appId"
        private val CALLING_APP_ID_HEADER = "callingAppId"
        private val AD_JOURNEY_ID_HEADER = "adJourneyId"
        private val CORRELATION_ID_HEADER = "correlationId"
        private val CHANNEL_HEADER = "channel"
        private val INTUIT_TID_HEADER = "intuit_tid"
        private val INTUIT_SESSION_ID_ALT_HEADER = "intuit_sessionId"
        private val INTUIT_OFFERING_ID_ALT_HEADER = "intuit_offeringid"
        private val INTUIT_APP_ID_HEADER = "intuit_appid"
        private val INSTITUTION_ID_ALT_HEADER = "institutionId"
        private val INTUIT_ORIGINATING_IP_HEADER = "intuit_originatingIp"
        private val INTUIT_IFS_CLIENT_APP_CODE_HEADER = "intuit_IFS_clientAppCode"
        private val AUTHORIZATION_ALT_HEADER = "Authorization"
        private val USER_AGENT_ALT_HEADER = "User-Agent"
        private val ACCEPT_LANGUAGE_ALT_HEADER = "Accept-Language"
        private val CONNECTION_HEADER = "Connection"
        private val ACCEPT_HEADER = "Accept"

        private val VERIFY_TOKEN_PATH = "/v1/verifytoken"

        // Copies the request's headers and adds the ones each kind of endpoint expects.
        fun buildHeaders(sessionRepo: CallSignSink, chain: Interceptor.Chain): Headers {
            val headerBuilder = Headers.Builder()


            // Starting from the request's own headers keeps anything set by Retrofit annotations
            // or earlier interceptors; the branches below append with add, which never replaces an
            // existing value.
            for (entry in chain.request().headers) headerBuilder.add(entry.first, entry.second)

            val url = chain.request().url.toString()

            // The branches test substrings of the full URL, query included, in this order, so a
            // URL that matches several patterns gets only the first matching branch's headers.
            if (url.contains(VERIFY_TOKEN_PATH)) {
                headerBuilder.add(
                    AUTHORIZATION_HEADER,
                    sessionRepo.signRequest(url, methodCode(chain))
                )
                headerBuilder.add(CONNECTION_HEADER, "keep-alive")
                headerBuilder.add(ACCEPT_HEADER, "application/json")
                headerBuilder.add(INTUIT_APP_ID_HEADER, sessionRepo.offeringId)
                headerBuilder.add(INTUIT_OFFERING_ID_HEADER, sessionRepo.offeringId)
                headerBuilder.add(INTUIT_TID_HEADER, sessionRepo.transactionId)
            } else if (url.contains("/nxg-ui/")) {
                headerBuilder.add(
                    USER_AGENT_HEADER,
                    sessionRepo.userAgent
                )
                headerBuilder.add(CHANNEL_HEADER, "mobile")
                headerBuilder.add(SESSION_ID_HEADER, sessionRepo.sessionId)
                headerBuilder.add(CALLING_APP_ID_HEADER, sessionRepo.appId)
                headerBuilder.add(CORRELATION_ID_HEADER, sessionRepo.transactionId)
                headerBuilder.add(APP_ID_HEADER, sessionRepo.appId)
                headerBuilder.add(INSTITUTION_ID_HEADER, sessionRepo.institutionId)
                headerBuilder.add(INSTITUTION_USER_ID_HEADER, sessionRepo.institutionUserId)
                headerBuilder.add(
                        AUTHORIZATION_HEADER,
                        sessionRepo.signRequest(url, methodCode(chain))
                    )
            } else if (url.contains("businessCustomers")){
                // For business-customer URLs the transaction id travels only in the tid header,
                // which markValidResponse checks second.
                headerBuilder.add(INTUIT_TID_HEADER, sessionRepo.transactionId)
                headerBuilder.add(INTUIT_OFFERING_ID_ALT_HEADER, sessionRepo.offeringId)
                headerBuilder.add(INTUIT_APP_ID_HEADER, sessionRepo.appId)
                headerBuilder.add(
                    AUTHORIZATION_HEADER,
                    sessionRepo.signRequest(url, methodCode(chain)))
                headerBuilder.add(ACCEPT_HEADER, "application/json")
                headerBuilder.add(INTUIT_SESSION_ID_ALT_HEADER, sessionRepo.sessionId)
            } else {
                // Default branch for every other URL: it sends the full set of session headers,
                // using an empty originatingIp when the session has none, before the URL-specific
                // adjustments below.
                headerBuilder.add(INSTITUTION_ID_HEADER, sessionRepo.institutionId)
                headerBuilder.add(SESSION_ID_HEADER, sessionRepo.sessionId)
                headerBuilder.add(INSTITUTION_USER_ID_HEADER, sessionRepo.institutionUserId)
                headerBuilder.add(USER_AGENT_HEADER, sessionRepo.userAgent)
                headerBuilder.add(ORIGINATING_IP_HEADER, sessionRepo.originatingIp ?: "")
                headerBuilder.add(OFFERING_ID_HEADER, sessionRepo.offeringId)
                headerBuilder.add(TRANSACTION_ID_HEADER, sessionRepo.transactionId)
                headerBuilder.add(ACCEPT_LANGUAGE_HEADER, sessionRepo.acceptLanguage)
                headerBuilder.add(APP_ID_HEADER, sessionRepo.appId)
                headerBuilder.add(CALLING_APP_ID_HEADER, sessionRepo.appId)
                headerBuilder.add(INTUIT_OFFERING_ID_HEADER, sessionRepo.offeringId)
                
                // Only add Authorization header for non-OAuth endpoints
                if (!url.contains("/identity/oauth/clientCredentials")) {
                    headerBuilder.add(
                        AUTHORIZATION_HEADER,
                        sessionRepo.signRequest(url, methodCode(chain))
                    )
                }

                if (url.contains("/v1/epoxy/transfers") ||
                    url.contains("/v1/epoxy/transfers/fee")
                ) {
                    // Transfer URLs, including the fee path, also carry the session id under a
                    // second header name, plus the journey id when the session has a non-empty
                    // one.
                    headerBuilder.add(INTUIT_SESSION_ID_HEADER, sessionRepo.sessionId)
                    val adJourneyId = sessionRepo.adJourneyId
                    if (!adJourneyId.isNullOrEmpty())
                        headerBuilder.add(AD_JOURNEY_ID_HEADER, adJourneyId)
                }

                if (url.contains("/v1/authentications?mfaOperation=INITIATE")) {
                    // set removes the signed Authorization added above and puts the session's
                    // stored authorization value in its place, so this endpoint never sends the
                    // request signature.
                    headerBuilder.set(
                        AUTHORIZATION_HEADER, sessionRepo.authorization()
                    )
                    val adJourneyId = sessionRepo.adJourneyId
                    if (!adJourneyId.isNullOrEmpty())
                        headerBuilder.add(AD_JOURNEY_ID_HEADER, adJourneyId)
                }

                if (url.contains("/identity/oauth/clientCredentials")) {
                    // No Authorization was added above for this URL. set replaces values with
                    // matching names; for example, the institutionId added earlier is overwritten
                    // because the alternate constant is the same string. The five plain-named
                    // session headers are then removed.
                    headerBuilder.set(INSTITUTION_ID_ALT_HEADER, sessionRepo.institutionId)
                    headerBuilder.set(INTUIT_SESSION_ID_ALT_HEADER, sessionRepo.sessionId)
                    headerBuilder.set(INTUIT_TID_HEADER, sessionRepo.transactionId)
                    headerBuilder.set(INTUIT_OFFERING_ID_ALT_HEADER, sessionRepo.offeringId)
                    headerBuilder.set(INTUIT_APP_ID_HEADER, sessionRepo.appId)
                    headerBuilder.set(INTUIT_IFS_CLIENT_APP_CODE_HEADER, sessionRepo.ifsClientAppCode)
                    headerBuilder.set(INTUIT_ORIGINATING_IP_HEADER, sessionRepo.originatingIp ?: "")
                    headerBuilder.set(USER_AGENT_ALT_HEADER, sessionRepo.userAgent)
                    headerBuilder.set(ACCEPT_LANGUAGE_ALT_HEADER, sessionRepo.acceptLanguage)
                    val adJourneyId = sessionRepo.adJourneyId
                    if (!adJourneyId.isNullOrEmpty())
                        headerBuilder.add(AD_JOURNEY_ID_HEADER, adJourneyId)

                    headerBuilder.removeAll(SESSION_ID_HEADER)
                    headerBuilder.removeAll(TRANSACTION_ID_HEADER)
                    headerBuilder.removeAll(OFFERING_ID_HEADER)
                    headerBuilder.removeAll(APP_ID_HEADER)
                    headerBuilder.removeAll(ORIGINATING_IP_HEADER)
                }

                if (url.contains("v1/authentications?type=nonce")) {
                    // Nonce requests keep every header added above but swap the request signature
                    // for the one signNonce returns.
                    headerBuilder.set(
                        AUTHORIZATION_HEADER, sessionRepo.signNonce(url, methodCode(chain))
                    )
                }
            }

            return headerBuilder.build()
        }

        /**
         * Uppercases with the default locale, so "get" maps to 2; any other verb, such as PATCH or
         * HEAD, falls through to the POST code 1.
         */
        fun methodCode(chain: Interceptor.Chain): Int = when (chain.request().method.uppercase(Locale.getDefault())) {
            "POST" -> METHOD_POST
            "GET" -> METHOD_GET
            "PUT" -> METHOD_PUT
            "DELETE" -> METHOD_DELETE
            else -> METHOD_POST // Default to POST
        }

        /**
         * Checks transactionId, then the tid header, then correlationId, and stops at the first
         * one that is on the request and equal on the response. Headers.get returns the last value
         * for a name, and a missing response header reads as null, which never equals a string.
         * Example: a request and a response that both carry transactionId a1 give "true"; a
         * response without it falls through to the next check, and if nothing matches the header
         * is "false".
         */
        fun markValidResponse(request: Request, response: Response): Response {
            if (request.headers.names().contains(TRANSACTION_ID_HEADER) && request.headers
                    .get(TRANSACTION_ID_HEADER)
                    .equals(response.headers.get(TRANSACTION_ID_HEADER))
            ) {
                return response.newBuilder().header(IS_VALID_RESPONSE, "true").build()
            } else if (request.headers.names().contains(INTUIT_TID_HEADER) && request.headers
                    .get(INTUIT_TID_HEADER)
                    .equals(response.headers.get(INTUIT_TID_HEADER))
            ) {
                return response.newBuilder().header(IS_VALID_RESPONSE, "true").build()
            } else if (request.headers.names()
                    .contains(CORRELATION_ID_HEADER) && request.headers
                    .get(CORRELATION_ID_HEADER)
                    .equals(response.headers.get(CORRELATION_ID_HEADER))
            ) {
                return response.newBuilder().header(IS_VALID_RESPONSE, "true").build()
            }
            return response.newBuilder().header(IS_VALID_RESPONSE, "false").build()
        }


        /**
         * Turns an OAuth-style header string into a two-field JSON object. Example: OAuth
         * oauth_consumer_key="k", oauth_consumer_secret="s" splits on comma-space into two pieces.
         * Each piece is split on "=" and stripped of quotes, giving the keys "OAuth
         * oauth_consumer_key" and "oauth_consumer_secret" and the result {"consumerKey": "k",
         * "consumerSecret": "s"}. A piece that splits into anything other than two parts, such as
         * a value containing "=", is dropped, and its field becomes empty.
         */
        fun parseOAuthBody(raw: String): String {
            val pairs = raw
                .split(", ")
                .mapNotNull {
                    val parts = it.split("=")
                    if (parts.size == 2) parts[0] to parts[1].removeSurrounding("\"") else null
                }
                .toMap()

            val code =  """
                    {
                        "consumerKey": "${pairs["OAuth oauth_consumer_key"] ?: ""}",
                        "consumerSecret": "${pairs["oauth_consumer_secret"] ?: ""}"
                    }
                    """.trimIndent();
            return code
        }

        override fun intercept(chain: Interceptor.Chain): Response {
            val request =
                chain.request().newBuilder().headers(buildHeaders(sessionRepo, chain)).build()
            val response = chain.proceed(request)

            val url = request.url.toString()

            // Only client-credentials responses have their body rewritten; every other response
            // just gets the validity header.
            if (url.contains("/identity/oauth/clientCredentials")) {
                val contentType = response.header("Content-Type")
                // string() reads and closes the body, so each branch below must attach a new body;
                // a null body reads as an empty string.
                val rawBody = response.body?.string().orEmpty()

                return when {
                    // Plain-text bodies are reshaped by parseOAuthBody and keep the original media
                    // type.
                    contentType?.contains("text/plain") == true && rawBody.isNotBlank() -> {
                        val cleanedBody = parseOAuthBody(rawBody)

                        val modifiedResponse = response.newBuilder()
                            .body(cleanedBody.toResponseBody(response.body?.contentType()))
                            .build()
                        markValidResponse(request, modifiedResponse)

                    }

                    contentType?.contains("application/xml") == true && rawBody.isNotBlank() -> {
                        // XML bodies are handed to the settings' converter, and its result becomes
                        // the new body.
                        val jsonBody = AppConfig.settings.convertXmlToJson(rawBody)
                        val modifiedResponse = response.newBuilder()
                            .body(jsonBody)
                            .build()
                        markValidResponse(request, modifiedResponse)
                    }

                    // The original body was already read above, so it is passed on as a fresh copy.
                    else -> markValidResponse(
                        request,
                        response.newBuilder()
                            .body(rawBody.toResponseBody(response.body?.contentType()))
                            .build()
                    )

                }

            }

            return markValidResponse(request, response)
        }
    }

}
