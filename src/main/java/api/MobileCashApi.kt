/*
 * Declares the mobile cash endpoints as suspending Retrofit calls, with paths relative to the
 * client's base URL. Each returns the raw Response, so callers can check the HTTP status before
 * reading the body.
 */
package api

import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashAccount
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Retrofit service of the mobile cash back end (session headers are added by [SessionInterceptor]).
 */
interface MobileCashApi {

    @GET("accounts")
    suspend fun getAccounts(): Response<List<MobileCashAccount>>

    @POST("accounts/eligible")
    suspend fun getEligibleAccounts(@Body accounts: List<MobileCashEligibleAccount>): Response<List<MobileCashEligibleAccount>>

    /**
     * Same path as getAccounts but sent as POST; the answer is a list of accounts.
     */
    @POST("accounts")
    suspend fun createAccount(@Body account: NewMobileCashAccount): Response<List<MobileCashAccount>>
}
