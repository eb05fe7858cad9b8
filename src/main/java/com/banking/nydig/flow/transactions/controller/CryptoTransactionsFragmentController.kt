package com.banking.nydig.flow.transactions.controller

import androidx.fragment.app.Fragment

/**
 * The crypto transactions page of the trading widget.
 */
class CryptoTransactionsFragmentController : Fragment()
