/*
 * Each public suspend function awaits one call on the given API and passes the Retrofit response
 * to toResource, along with the error code that a 404 should carry. Callers therefore get a
 * Resource instead of a raw response.
 */
package com.banking.bankinglibrary.data

import api.MobileCashApi
import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashBadAuthException
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashErrorCode
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashRecordNotFoundException
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashAccount
import retrofit2.Response

/**
 * Calls the mobile cash API and turns each response into a [Resource]: 404 becomes NotFound with a
 * [MobileCashRecordNotFoundException], 401/403 an Error with a [MobileCashBadAuthException].
 */
class MobileCashRepository(private val api: MobileCashApi) {

    /** A 404 here means the customer has no mobile cash record yet. */
    suspend fun getAccounts(): Resource<List<MobileCashAccount>> =
        toResource(api.getAccounts(), MobileCashErrorCode.CUSTOMER_NOT_FOUND)

    /**
     * Here a 404 is reported as ACCOUNT_NOT_FOUND, not CUSTOMER_NOT_FOUND.
     */
    suspend fun getEligibleAccounts(accounts: List<MobileCashEligibleAccount>): Resource<List<MobileCashEligibleAccount>> =
        toResource(api.getEligibleAccounts(accounts), MobileCashErrorCode.ACCOUNT_NOT_FOUND)

    /**
     * The answer is read as a list of accounts, as in getAccounts, and a 404 is reported as
     * ACCOUNT_NOT_FOUND.
     */
    suspend fun createAccount(account: NewMobileCashAccount): Resource<List<MobileCashAccount>> =
        toResource(api.createAccount(account), MobileCashErrorCode.ACCOUNT_NOT_FOUND)

    private fun <T> toResource(response: Response<T>, notFoundCode: MobileCashErrorCode): Resource<T> {
        // Success needs both a 2xx code and a non-null body. A 204 with no body skips the 404 and
        // auth branches and ends in the last branch as "HTTP 204".
        val body = response.body()
        return when {
            response.isSuccessful && body != null -> Resource.Success(body)
            // The exception keeps both the caller's error code and the HTTP reason phrase from
            // response.message().
            response.code() == 404 -> Resource.NotFound(
                MobileCashRecordNotFoundException(MobileCashRecordNotFoundException.Error(notFoundCode, response.message()))
            )
            // Any other failure, such as a 500, becomes an Error whose message is "Mobile cash
            // request failed: HTTP 500".
            response.code() == 401 || response.code() == 403 -> Resource.Error(MobileCashBadAuthException(response.message()))
            else -> Resource.Error(IllegalStateException("Mobile cash request failed: HTTP " + response.code()))
        }
    }
}
