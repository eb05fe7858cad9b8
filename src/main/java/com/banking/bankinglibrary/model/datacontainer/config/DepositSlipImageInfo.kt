/*
 * Holds the depositSlipImageInfo XML config section, read with Simple XML. It records whether
 * deposit slips are enabled, for which account type, and which transaction types are allowed.
 * strict = false lets the parser skip unknown child elements.
 */
package com.banking.bankinglibrary.model.datacontainer.config

import com.banking.core.models.response.AccountType
import com.banking.core.models.response.TransactionType
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "depositSlipImageInfo", strict = false)
data class DepositSlipImageInfo(
    @field:Element(name = "depositSlipEnabled")
    @param:Element(name = "depositSlipEnabled")
    var depositSlipEnabled: Boolean,

    @field:Element(name = "accountType")
    @param:Element(name = "accountType")
    var accountType: AccountType,

    @field:Element(name = "allowedTransactionTypes")
    @param:Element(name = "allowedTransactionTypes")
    val allowedTransactionTypes: Array<TransactionType>
)
