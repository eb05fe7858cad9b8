package com.banking.bankinglibrary.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.account.viewmodel.AccountViewModel

/**
 * The title of an account in a list row: its name, holder and number as its view model joins them.
 */
class AccountTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setAccountViewModel(accountViewModel: AccountViewModel) {
        text = accountViewModel.displayTitle
    }
}
