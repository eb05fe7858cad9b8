package com.banking.core.models.response

/**
 * Account type names, as the configuration lists them (check-image and deposit-slip settings,
 * FDIC insured and non-insured lists). The constants are the type names the app's accounts carry.
 */
enum class AccountType {
    CREDIT_CARD_LOAN,
    HOME_EQUITY_LOAN,
    INSTALLMENT_LOAN,
    LINE_OF_CREDIT_LOAN,
    MORTGAGE_LOAN,
    TCL_CREDIT_LINE,
    TCL_NOTE;

    companion object {
        /**
         * The type name for an account's raw type value, ignoring case, or null when the value
         * names no known type.
         */
        @JvmStatic
        fun getAccountNameByValue(value: String?): String? =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) }?.name
    }
}
