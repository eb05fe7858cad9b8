/*
 * Declares the Retrofit endpoint that loads a customer's accounts for the balance widget: fiId and
 * customerId fill the path, the query always asks for the filtered operation and a fixed field
 * list, and the caller runs the returned Call.
 */
package api

import app.network2.BankingApi
import com.banking.bankinglibrary.model.datacontainer.BalanceWidgetAccountDataContainer
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.Call

internal interface BalanceWidgetApi : BankingApi {
    @GET("mobileservices/v3/fis/{fiId}/fiCustomers/{customerId}/accounts?operation=filtered&fields=nextPaymentAmount,nickName,nextPaymentDate,id,fiId,category,accountType,description,displayAccountNumber,balance,displayFlag,summary,displayPrimaryMemberNumber,quickBalanceEnabled")
    fun fetchBalanceWidgetAccounts(
        @Path("fiId") fiId: String,
        @Path("customerId") fiCustomerId: String,
    ): Call<BalanceWidgetAccountDataContainer>
}
