package com.banking.bankinglibrary.network

import com.google.gson.Gson
import config.AppConfig
import converter.JsonConverterFactory
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Builds the Retrofit APIs of the side services (e.g. mobile cash), each against the base URL its
 * caller reads from the app's settings, with the caller's interceptor. Built APIs are kept per
 * interface and base URL until [invalidate] drops them, so the next [createApi] builds them anew
 * (used when the network settings change).
 */
object ApiClientFactory {

    private val apis = HashMap<Pair<Class<*>, String>, Any>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> createApi(api: Class<T>, baseUrl: String, interceptor: Interceptor): T {
        return apis.getOrPut(api to baseUrl) {
            val client = OkHttpClient.Builder().addInterceptor(interceptor)
            // A base URL that is a path is on the app's own server, whose address (the base_url
            // setting) is read at each call.
            val pathOnly = baseUrl.startsWith("/")
            if (pathOnly) {
                client.addInterceptor { chain -> chain.proceed(chain.request().newBuilder().url(onAppServer(chain.request().url)).build()) }
            }
            Retrofit.Builder()
                .baseUrl((if (pathOnly) "http://localhost$baseUrl" else baseUrl).let { if (it.endsWith("/")) it else "$it/" })
                .client(client.build())
                .addConverterFactory(JsonConverterFactory.create(Gson()))
                .build()
                .create(api) as Any
        } as T
    }

    private fun onAppServer(url: HttpUrl): HttpUrl =
        (AppConfig.baseUrl().trimEnd('/') + url.encodedPath + (url.encodedQuery?.let { "?$it" } ?: "")).toHttpUrl()

    @Synchronized
    fun invalidate() {
        apis.clear()
    }
}
