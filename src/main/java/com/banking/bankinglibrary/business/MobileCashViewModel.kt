package com.banking.bankinglibrary.business

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.banking.bankinglibrary.arch.BaseViewModel
import com.banking.bankinglibrary.arch.Event
import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.data.MobileCashRepository
import com.banking.bankinglibrary.data.SessionRepository
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashVisaInfo
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashAccount
import com.banking.bankinglibrary.utils.MobileCashUtils

/**
 * State of MobileCashActivity: the customer's mobile cash accounts (one-shot events), the
 * eligible checking accounts and the result of creating an account.
 */
class MobileCashViewModel(
    private val mobileCashRepository: MobileCashRepository = Dependencies.mobileCashRepo,
    private val sessionRepository: SessionRepository = Dependencies.sessionRepo
) : BaseViewModel() {

    private val accountsLiveData = MutableLiveData<Event<Resource<List<MobileCashAccount>>>>()
    private val newAccountLiveData = MutableLiveData<Resource<List<MobileCashAccount>>>()
    private val eligibleAccountsLiveData = MutableLiveData<Resource<List<MobileCashEligibleAccount>>>()

    val accountsResult: LiveData<Event<Resource<List<MobileCashAccount>>>> get() = accountsLiveData
    val newAccountResult: LiveData<Resource<List<MobileCashAccount>>> get() = newAccountLiveData
    val eligibleAccountsResult: LiveData<Resource<List<MobileCashEligibleAccount>>> get() = eligibleAccountsLiveData

    fun loadAccounts() {
        accountsLiveData.loadResource({ mobileCashRepository.getAccounts() }, { Event(it) })
    }

    /** The session's checking accounts, as candidates for a mobile cash account. */
    fun getCheckingAccounts(): List<Account> = MobileCashUtils().eligibleAccounts

    /** Asks which of the given checking accounts may hold a mobile cash account. */
    fun createAccount(checkingAccounts: List<Account>) {
        val candidates = checkingAccounts.map { MobileCashEligibleAccount(it.acctIdentifier) }
        eligibleAccountsLiveData.loadResource { mobileCashRepository.getEligibleAccounts(candidates) }
    }

    /** Creates the mobile cash account on the chosen eligible account. */
    fun selectAccount(eligibleAccount: MobileCashEligibleAccount) {
        newAccountLiveData.loadResource {
            mobileCashRepository.createAccount(
                NewMobileCashAccount(
                    sessionKey = sessionRepository.sessionKey,
                    userId = sessionRepository.userId,
                    accountNumber = eligibleAccount.accountNumber,
                    visaInfo = MobileCashVisaInfo("test")
                )
            )
        }
    }
}
