package com.banking.bankinglibrary.ui

import com.banking.R

/**
 * A message shown in place of the accounts: its kind (icon and titles for the internal and the
 * external accounts), its text and whether its card has rounded top corners.
 */
data class AccountsMessageModel(val type: AccountsMessageType?, val message: String?, val hasRoundedTopCorners: Boolean) {

    enum class AccountsMessageType(val drawableResourceId: Int, val internalTitleResId: Int, val externalTitleResId: Int?) {
        ERROR(R.drawable.error_icon, R.string.accounts_unavailable_title, R.string.external_accounts_unavailable_title),
        NO_ACCOUNTS(R.drawable.error_icon, R.string.no_accounts_title, R.string.no_external_accounts_title),
    }
}
