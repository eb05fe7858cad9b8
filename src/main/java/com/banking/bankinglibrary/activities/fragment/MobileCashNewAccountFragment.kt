/*
 * Fills the whole screen with one TextView carrying the no-checking-account welcome error; it
 * takes no arguments and starts no requests.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseFragment

/**
 * Shown when the customer has no mobile cash record yet.
 */
class MobileCashNewAccountFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { setText(R.string.mobile_cash_welcome_error_no_checking_account) }
}
