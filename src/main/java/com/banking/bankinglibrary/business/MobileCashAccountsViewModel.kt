/*
 * Keeps mobile cash account results as observable Resource state. It converts eligible accounts
 * into common accounts and sends new-account requests built from the session's key and user id.
 * Both repositories default to the Dependencies singletons and can be replaced through the
 * constructor.
 */
package com.banking.bankinglibrary.business

import androidx.lifecycle.MutableLiveData
import com.banking.bankinglibrary.arch.BaseViewModel
import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.data.MobileCashRepository
import com.banking.bankinglibrary.data.SessionRepository
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashVisaInfo
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashAccount

class MobileCashAccountsViewModel(
    private val mobileCashRepository: MobileCashRepository = Dependencies.mobileCashRepo,
    private val sessionRepository: SessionRepository = Dependencies.sessionRepo
) :
    BaseViewModel() {

    /**
     * getAccounts returns this MutableLiveData instance itself, so callers can observe it and can
     * also set values on it.
     */
    private val accountsLiveData = MutableLiveData<Resource<List<MobileCashAccount>>>()
    fun getAccounts() = accountsLiveData

    fun toAccounts(mobileCashAccounts: List<MobileCashEligibleAccount>): List<Account> = sessionRepository.convertAccounts(
        mobileCashAccounts
    )

    fun createAccount(account: MobileCashEligibleAccount) {
        // The repository call runs inside loadResource on accountsLiveData, so its outcome reaches
        // observers of getAccounts; this method returns nothing.
        accountsLiveData.loadResource {
            mobileCashRepository.createAccount(
                NewMobileCashAccount(
                    sessionKey = sessionRepository.sessionKey,
                    userId = sessionRepository.userId,
                    accountNumber = account.accountNumber,
                    visaInfo = MobileCashVisaInfo("test")
                )
            )
        }
    }
}
