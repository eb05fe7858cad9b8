/*
 * Shows a crypto account's bitcoin balance and dollar value in this layout's text views, with a
 * progress bar that setLoading toggles. bindAccounts only stores the account and draws nothing, so
 * it must come before setUpWidget for any values to appear.
 */
package com.banking.nydig.flow.balance.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.banking.nydig.R
import com.banking.nydig.flow.balance.controller.BalanceDialogListener
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel

/**
 * The crypto balance: the account's bitcoin balance and its dollar value, or a progress bar while
 * it loads.
 */
class CryptoBalanceWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var account: CryptoUserAccountResponseModel? = null
    private var dialogListener: BalanceDialogListener? = null

    fun bindAccounts(accounts: CryptoUserAccountResponseModel) {
        account = accounts
    }

    fun setupView(listener: BalanceDialogListener) {
        dialogListener = listener
    }

    fun setUpWidget() {
        // With no bound account, the balance string is formatted with an empty value and the fiat
        // text is cleared to null.
        findViewById<TextView>(R.id.crypto_balance).text = context.getString(R.string.crypto_balance, account?.balance ?: "")
        findViewById<TextView>(R.id.crypto_fiat_value).text = account?.fiatValue
    }

    fun setLoading(loading: Boolean) {
        findViewById<ProgressBar>(R.id.crypto_balance_progress).visibility = if (loading) VISIBLE else GONE
    }
}
