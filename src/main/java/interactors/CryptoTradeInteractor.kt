/*
 * Calls four crypto endpoints through a shared load helper. The helper switches the loading state
 * on and off and passes on a body only for a successful response. Every method writes its outcome
 * to a state manager value, and some also cache the body in SessionCache. Only initialize starts
 * another request itself: a 200 chains into getCryptoCurrencyUser. The trade-widget and
 * trade-config loads must be started by callers.
 */
package interactors

import app.cache.SessionCache
import app.network2.BankingApi
import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import state.CryptoTradeStateManager

/**
 * Loads the crypto feature switches, the crypto user, the trading widget texts and the user's
 * trade configuration from the bank, keeps them in [SessionCache] and posts each outcome to the
 * state manager. A user the bank does not know (404) is one to onboard.
 */
class CryptoTradeInteractor(private val state: CryptoTradeStateManager, private val api: BankingApi) {

    /**
     * A 2xx body is cached even if the code isn't 200, for example 201, but only exactly 200
     * continues. A network failure arrives as code 0 and sets the error state.
     */
    fun initialize() = load(api.getCryptoFeatureConfigs()) { code, body ->
        if (body != null) SessionCache.featureConfigsModel = body
        if (code == 200) getCryptoCurrencyUser() else state.errorState().value = true
    }

    /**
     * A body exists only for 2xx codes, so a 404 has no body and means the user does not exist. A
     * 500, or code 0 from a failure, gives ServerError.
     */
    fun getCryptoCurrencyUser() = load(api.getCryptoUser()) { code, body ->
        state.cryptoCurrencyUserResponse().value = when {
            body != null -> CryptoCurrencyUserResponse.Success.also { SessionCache.cryptoUser = body }
            code == 404 -> CryptoCurrencyUserResponse.UserDoesNotExist
            else -> CryptoCurrencyUserResponse.ServerError
        }
    }

    fun getTradeWidgetConfigs() = load(api.getTradeWidgetConfigs()) { _, body ->
        if (body != null) SessionCache.tradeWidgetConfigsModel = body
        state.tradeWidgetConfigsResponse().value =
            if (body != null) TradeWidgetConfigsResponse.Success else TradeWidgetConfigsResponse.ServerError
    }

    /**
     * Checks run in order and the first failure wins. A body with an invalid address and no
     * checking accounts yields InvalidAddress. Both eligibilities are checked together before each
     * alone, so a user barred from both does not get IsNotBuyEligible.
     */
    fun getUserTradeConfigs() = load(api.getUserTradeConfigs()) { _, body ->
        if (body != null) SessionCache.userTradeConfigsModel = body
        state.userTradeConfigsResponse().value = when {
            body == null -> UserTradeConfigsResponse.ServerError
            !body.isValidAddress -> UserTradeConfigsResponse.InvalidAddress
            body.checkingAccounts.isNullOrEmpty() -> UserTradeConfigsResponse.InvalidCheckingAccount
            !body.isBuyEligible && !body.isSellEligible -> UserTradeConfigsResponse.IsNotBuyAndSellEligible
            !body.isBuyEligible -> UserTradeConfigsResponse.IsNotBuyEligible
            !body.isSellEligible -> UserTradeConfigsResponse.IsNotSellEligible
            else -> UserTradeConfigsResponse.Success.also { state.speedbumpState().value = true }
        }
    }

    /**
     * Loading is cleared before onResult runs, so a handler that chains another load sets it to
     * true again.
     */
    private fun <T> load(call: Call<T>, onResult: (Int, T?) -> Unit) {
        state.loadingState().value = true
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                state.loadingState().value = false
                onResult(response.code(), if (response.isSuccessful) response.body() else null)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                state.loadingState().value = false
                // Code 0 stands for a call that got no HTTP response at all.
                onResult(0, null)
            }
        })
    }
}
