/*
 * Requests one crypto account. On success it stores the account in SessionCache.cryptoAccounts and
 * then reports it. Every outcome ends with the loading indicator hidden and exactly one
 * onAccountResponse call.
 */
package interactors

import app.cache.SessionCache
import app.network2.BankingApi
import com.banking.nydig.flow.balance.controller.BalanceCallbacks
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel
import responses.CryptoAccountResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads one crypto account's balance from the bank, keeps it in [SessionCache] and reports it.
 */
class CryptoBalanceInteractor(private val callbacks: BalanceCallbacks, private val api: BankingApi) {

    fun loadAccount(accountId: String) {
        callbacks.showLoading()
        api.getCryptoAccount(accountId).enqueue(object : Callback<CryptoUserAccountResponseModel> {
            override fun onResponse(call: Call<CryptoUserAccountResponseModel>, response: Response<CryptoUserAccountResponseModel>) {
                val account = response.body()
                if (response.isSuccessful && account != null) {
                    // The account is cached before the callback fires, so a callback that reads
                    // SessionCache already sees the new account.
                    SessionCache.cryptoAccounts = account
                    callbacks.onAccountResponse(CryptoAccountResponse.Success(account))
                    // On success the indicator is hidden after the result is reported, while
                    // failure hides it first.
                    callbacks.hideLoading()
                } else {
                    // A non-2xx code, or a body that is null, is reported exactly like a network
                    // failure.
                    onFailure(call, IllegalStateException("HTTP ${response.code()}"))
                }
            }

            override fun onFailure(call: Call<CryptoUserAccountResponseModel>, t: Throwable) {
                callbacks.hideLoading()
                // The callback gets Failure first, and the error display follows.
                callbacks.onAccountResponse(CryptoAccountResponse.Failure)
                callbacks.showError()
            }
        })
    }
}
