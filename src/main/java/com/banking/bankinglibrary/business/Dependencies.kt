/*
 * Holds the library's shared repositories as lazily built singletons. The mobile cash repository's
 * API client is wired to the same session repository that the rest of the library reads.
 */
package com.banking.bankinglibrary.business

import api.MobileCashApi
import api.SessionInterceptor
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.data.MobileCashRepository
import com.banking.bankinglibrary.data.SessionRepository
import com.banking.bankinglibrary.network.ApiClientFactory
import com.banking.bankinglibrary.utils.Utils

object Dependencies {

    val sessionRepo : SessionRepository by lazy {
        SessionRepository()
    }

    val mobileCashRepo: MobileCashRepository by lazy {
        // First access reads the base URL resource, and the !! throws if it is null. Building the
        // interceptor also forces sessionRepo if it has not been built yet.
        MobileCashRepository(
            ApiClientFactory.createApi(
                MobileCashApi::class.java,
                Utils.getStringResource(R.string.mobile_cash_base_url)!!,
                SessionInterceptor(Dependencies.sessionRepo)
            )
        )
    }

}
