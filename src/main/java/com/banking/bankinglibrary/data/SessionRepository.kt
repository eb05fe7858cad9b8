package com.banking.bankinglibrary.data

import app.session2.AppSession
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount

/**
 * Reads the logged-in session's values for the mobile cash flow.
 */
class SessionRepository {

    val sessionKey: String?
        get() = AppSession.getInstance().sessionKey

    val userId: String?
        get() = AppSession.getInstance().username

    /**
     * One [Account] per mobile cash account, identified by its account number.
     */
    fun convertAccounts(mobileCashAccounts: List<MobileCashEligibleAccount>): List<Account> =
        mobileCashAccounts.map { eligible ->
            // The identifier setter is protected, so a subclass sets it.
            object : Account() {
                init {
                    setAcctIdentifier(eligible.accountNumber)
                }
            }
        }
}
