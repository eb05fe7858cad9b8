/*
 * Receives an account result and loading and error signals; CryptoBalanceStateManager implements
 * it.
 */
package com.banking.nydig.flow.balance.controller

import responses.CryptoAccountResponse

interface BalanceCallbacks {
    fun onAccountResponse(cryptoUserAccountResponse: CryptoAccountResponse)
    fun showLoading()
    fun hideLoading()
    fun showError()
}
