package com.banking.bankinglibrary.data

import app.session2.AppSession
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.utils.MobileCashUtils

/**
 * Reads the logged-in session's values for the mobile cash flow.
 */
class SessionRepository {

    val sessionKey: String?
        get() = AppSession.getInstance().sessionKey

    /** The signed-in user's product user guid, the user id that the app's requests carry. */
    val userId: String?
        get() = AppSession.getInstance().productUserGuid

    /**
     * The session's accounts that the eligible accounts name (by account identifier), in their
     * order.
     */
    fun convertAccounts(mobileCashAccounts: List<MobileCashEligibleAccount>): List<Account> {
        val accounts = MobileCashUtils().accountList
        return mobileCashAccounts.mapNotNull { eligible -> accounts.firstOrNull { it.acctIdentifier == eligible.accountNumber } }
    }
}
