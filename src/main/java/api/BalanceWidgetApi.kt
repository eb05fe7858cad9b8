package api

import app.network2.BankingApi
import com.banking.bankinglibrary.model.datacontainer.BalanceWidgetAccountDataContainer
import retrofit2.http.GET as f_2
import retrofit2.http.Path as s_2
import retrofit2.Call as d_2

internal interface BalanceWidgetApi : BankingApi {
    /**
     * Both path placeholders are filled from the parameters below; the query asks for a filtered
     * account list limited to the listed fields.
     */
    @f_2("mobileservices/v3/fis/{fiId}/fiCustomers/{customerId}/accounts?operation=filtered&fields=nextPaymentAmount,nickName,nextPaymentDate,id,fiId,category,accountType,description,displayAccountNumber,balance,displayFlag,summary,displayPrimaryMemberNumber,quickBalanceEnabled")
    fun fetchBalanceWidgetAccounts(
        @s_2("fiId") fiId: String,
        @s_2("customerId") fiCustomerId: String,
    ): d_2<BalanceWidgetAccountDataContainer>
}
