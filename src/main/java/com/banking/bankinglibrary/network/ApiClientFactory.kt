package com.banking.bankinglibrary.network

import com.google.gson.Gson
import converter.JsonConverterFactory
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
            val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
            Retrofit.Builder()
                .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
                .client(client)
                .addConverterFactory(JsonConverterFactory.create(Gson()))
                .build()
                .create(api) as Any
        } as T
    }

    @Synchronized
    fun invalidate() {
        apis.clear()
    }
}
