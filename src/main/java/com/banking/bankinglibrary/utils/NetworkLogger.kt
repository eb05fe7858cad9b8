package com.banking.bankinglibrary.utils

import com.di.mobilesdk.network.HttpMethod
import q4.e_2
import timber.log.Timber
import java.util.TreeSet

class NetworkLogger {

    companion object {
        var enabled = false
        private val loggableContentTypes = setOf("application/json", "application/xml", "text/xml")
        private val androidLogger: (message: String) -> Unit = { message ->
            Timber.d("NetworkLogger: %s", message)
        }
        /**
         * Replaceable log sink; defaults to androidLogger.
         */
        var activeLogger = androidLogger

        /**
         * Passes the text to [activeLogger] in chunks of at most 2000 characters.
         *
         * @param tag  Not used.
         * @param text The text to be logged.
         */
        private fun logChunked(tag: String, text: String) {
            var remaining = text
            // For example, 4500 characters log as 2000, 2000 and 500. Empty text still makes one
            // empty call.
            while (remaining.length > 2000) {
                activeLogger(remaining.substring(0, 2000))
                remaining = remaining.substring(2000)
            }
            activeLogger(remaining)
        }

        fun appendBody(body: String, sb: StringBuilder) {
            when {
                // Bodies over 16384 characters keep only their first and last 256. For example,
                // 20000 characters log 512 plus a marker. Empty bodies add nothing.
                body.length > 16384 -> {
                    val first = body.substring(0, 256)
                    val last = body.substring(body.length - 256)
                    sb.append("\n")
                    sb.append(first)
                    sb.append("\n")
                    sb.append("*** Body too big to log! ***")
                    sb.append("\n")
                    sb.append(last)
                }

                body.isNotEmpty() -> {
                    sb.append("\n")
                    sb.append(body)
                }
            }
        }

        /**
         * Log a request. Only logs when [enabled] is true.
         *
         * @param method  Method of the request, e.g. GET.
         * @param url     Url to which the request was made.
         * @param headers A map of headers and their values.
         * @param body    Request body (optional).
         */
        @JvmStatic
        fun logRequest(
            method: HttpMethod,
            url: String,
            headers: Map<String, String>,
            body: String?
        ) {
            if (!enabled) {
                return
            }

            val sb = StringBuilder(">> $method $url\n")

            // Sorted header names give a stable order. Sorting is case-sensitive, so uppercase
            // names come first.
            val headersKeys = TreeSet<String>(headers.keys)

            for (key in headersKeys) {
                sb.append(key).append(": ").append(headers[key]).append("\n")
            }

            if (body != null) {
                appendBody(body, sb)
            }

            logChunked("NetworkLogger", sb.toString())
        }

        /**
         * Log a response. Only logs when [enabled] is true.
         *
         * @param networkResponse The network response.
         */
        @JvmStatic
        fun logResponse(networkResponse: e_2) {
            if (!enabled) {
                return
            }

            val out = StringBuilder("<< ${networkResponse.a}\n")

            networkResponse.c?.let {
                val headers = TreeSet<String>(it.keys)
                headers.forEach { key ->
                    out.append(key).append(": ").append(it[key]).append("\n")
                }
            }

            val contentTypeHeader =
                networkResponse.c?.keys?.lastOrNull { it.equals("content-type", ignoreCase = true) }
            val contentType = networkResponse.c?.get(contentTypeHeader)

            // Exact match only: "application/json; charset=utf-8" is not in the set, so that body
            // is not logged.
            if (loggableContentTypes.contains(contentType) && networkResponse.b != null) {
                // Decoded as UTF-8 whatever charset the response declares.
                appendBody(String(networkResponse.b, Charsets.UTF_8), out)
            }

            logChunked("NetworkLogger", out.toString())
        }
    }
}
