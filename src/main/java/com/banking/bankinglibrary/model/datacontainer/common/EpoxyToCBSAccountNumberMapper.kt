/*
 * Copies an AccountNumberModel from the accounts response into an AccountNumber subclass. The
 * nested Builder keeps the source model, and build() copies each form of the number field by
 * field. A null model gives an object whose copied fields are all null.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.banking.bankinglibrary.model.datacontainer.account.AccountNumber
import com.banking.core.models.response.AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.AccountNumberModel

class EpoxyToCBSAccountNumberMapper : AccountNumber {

    /**
     * Private, so instances come only from Builder.build(), which fills the inherited fields.
     */
    private constructor() : super()

    class Builder {
        private var accountNumberModel: AccountNumberModel? =null

        constructor(accountNumberModel: AccountNumberModel? = null) {
            this.accountNumberModel = accountNumberModel
        }

        fun build(): EpoxyToCBSAccountNumberMapper {

            val epoxyAccountNumber = EpoxyToCBSAccountNumberMapper()
            epoxyAccountNumber.hostValue = accountNumberModel?.hostValue
            epoxyAccountNumber.displayValue = accountNumberModel?.displayValue
            epoxyAccountNumber.billPayValue = accountNumberModel?.billPayValue
            epoxyAccountNumber.pfmValue = accountNumberModel?.pfmValue
            epoxyAccountNumber.plasticCardValue = accountNumberModel?.plasticCardValue
            // The source field is rdcAccountValue, and it lands in the inherited rdcValue.
            epoxyAccountNumber.rdcValue = accountNumberModel?.rdcAccountValue
            epoxyAccountNumber.rawHostValue = accountNumberModel?.rawHostValue ?: null

            return epoxyAccountNumber
        }

    }

}
