package com.banking.bankinglibrary.model.datacontainer.common

import com.banking.core.models.response.AccountsResponseModel.AccountFeatureCardModel

/**
 * Turns an Epoxy account card into the app's [Account], so screens built on the account details
 * container work with Epoxy accounts too. Built only through [getCBSAccount].
 */
class EpoxyToCBSAccountMapper private constructor() : Account() {

    companion object {

        /**
         * The card's id becomes the account identifier, and its account details (name, number,
         * kind, balances, display flags) the account's.
         */
        @JvmStatic
        fun getCBSAccount(accountFeatureCardModel: AccountFeatureCardModel?): Account {
            val account = EpoxyToCBSAccountMapper()
            account.setAcctIdentifier(accountFeatureCardModel?.id)
            accountFeatureCardModel?.accountDetails?.let {
                account.setCardDetails(
                    it.description, it.accountNumber?.displayValue, it.category, it.accountType, it.currentBalance,
                    it.availableBalance, EpoxyToCBSAccountNumberMapper.Builder(it.accountNumber).build(),
                    EpoxyToCBSDisplayFlagMapper.Builder(it.displayFlag).build()
                )
            }
            return account
        }
    }
}
