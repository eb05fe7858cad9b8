/*
 * Builds the network layer in order: createServiceFactory wraps the header sink and the current
 * environment in an ApiClient, and createBankApi then asks that client for a BankingApi.
 */
package app.di

import app.headers.CallSignSink
import app.network2.ApiClient
import app.network2.BankingApi
import app.network2.EnvironmentManager
import com.banking.core.commands.CacheManager

object ServiceModule {
    fun createBankApi(serviceFactory: ApiClient): BankingApi {
        return serviceFactory.createAPI()
    }

    /**
     * CacheManager is used as a value here, so every call returns the same object.
     */
    fun provideCommandSet(): CacheManager = CacheManager

    fun createServiceFactory(requestHeaderData: CallSignSink): ApiClient {
        // The environment is read when this runs and is passed in as it stands at that moment.
        return ApiClient(requestHeaderData, EnvironmentManager.environment)
    }
}
