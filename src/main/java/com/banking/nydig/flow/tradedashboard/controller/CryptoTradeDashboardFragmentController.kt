package com.banking.nydig.flow.tradedashboard.controller

import androidx.fragment.app.Fragment

/**
 * The trade dashboard page of the trading widget.
 */
class CryptoTradeDashboardFragmentController : Fragment()
