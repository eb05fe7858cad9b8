package com.banking.nydig.network.models.response

/**
 * The crypto user, with the crypto accounts held. A missing list stays null.
 */
data class CryptoUserResponseModel(
    val accounts: List<Account>?,
) {
    /**
     * One crypto account, by id.
     */
    data class Account(
        val id: String?,
    )
}
