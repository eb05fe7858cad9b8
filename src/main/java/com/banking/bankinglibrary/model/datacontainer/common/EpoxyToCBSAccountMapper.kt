package com.banking.bankinglibrary.model.datacontainer.common

import com.banking.core.models.response.AccountsResponseModel.AccountFeatureCardModel

/**
 * Turns an Epoxy account card into the app's [Account], so screens built on the account details
 * container work with Epoxy accounts too. Built only through [getCBSAccount].
 */
class EpoxyToCBSAccountMapper private constructor() : Account() {

    companion object {

        /**
         * The card's id becomes the account identifier; the card model carries no other account
         * details to copy.
         */
        @JvmStatic
        fun getCBSAccount(accountFeatureCardModel: AccountFeatureCardModel?): Account {
            val account = EpoxyToCBSAccountMapper()
            account.setAcctIdentifier(accountFeatureCardModel?.id)
            return account
        }
    }
}
