/*
 * Answers each OkHttp request from the HttpSim Parser without calling the network. It rebuilds the
 * request as a "METHOD path?query HTTP/1.1" line, passes it to Parser with the body text, and
 * wraps the simulated reply in an HTTP/1.1 Response. A reply without a body becomes a 500 with an
 * empty body.
 */
package app.network2

import com.di.httpsim.Parser
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import logging.Logger
import okio.Buffer

class HttpSimInterceptor : Interceptor {

    companion object {
        private val jsonMediaType = "application/json".toMediaType()
    }

    /**
     * Serializes the body through an okio Buffer and returns null when the request has no body.
     */
    fun bodyToString(request: RequestBody?): String? {
        val buffer = Buffer()
        if (request != null) request.writeTo(buffer) else return null
        return buffer.readUtf8()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestPath = request.url.encodedPath
        val queryParameters = request.url.encodedQuery

        // For example, GET /v1/verifytoken gives "GET /v1/verifytoken HTTP/1.1", and a query is
        // kept in its encoded form after "?".
        val url = queryParameters?.let { "$requestPath?$it" } ?: requestPath

        val requestUrl = "${request.method} $url${" HTTP/1.1"}"

        Logger.d("Demo App HttpSim RequestUrl:  %s", requestUrl)

        val parser = Parser.getInstance()

        val response = parser.getResponse(
            requestUrl,
            emptyList<Any>(),
            bodyToString(request.body)
        )

        val builder = Response.Builder().protocol(Protocol.HTTP_1_1)

        // Check if HttpSim has responded properly
        if (null != response.body) {

            // Response.Builder.build requires a non-null message, so an empty one is set on both
            // branches.
            builder.message("")
            builder.code(response.statusCode)

            // We overwrite the Content-Type to 'application/json' if it's not already set in the Response
            val contentType = response.headers["Content-type"] as String? ?: "application/json"
            val mediaType = contentType.toMediaType()

            builder.header("is_Valid_Response", "true")

            builder.body(response.body!!.toResponseBody(mediaType))

        } else {

            builder.message("")
            builder.body("".toResponseBody(jsonMediaType))
            builder.code(500)
        }

        Logger.d("Demo App HttpSim Response:  %s", response.body ?: "Empty HttpSim Response")

        // This header replaces any Content-type set above, so every response carries
        // application/json. The request is attached because build throws without one.
        return builder

            .header("Content-type", "application/json")

            // Sets the request on the response
            .request(request)
            .build()
    }
}
