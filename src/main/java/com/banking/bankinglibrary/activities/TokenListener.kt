package com.banking.bankinglibrary.activities

/**
 * Receives the outcome of a receipts access-token request: the token, or why none came.
 */
interface TokenListener {

    fun onTokenReceived(token: String?)

    fun onTokenFailed(error: String)
}
