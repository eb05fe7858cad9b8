/*
 * Operations the card hub screen offers for progress, errors and its first-resume flag.
 */
package com.banking.cardhub.controllers

interface CardHubView {
    fun showProgress()
    fun hideProgress()
    fun showError(error: String)
    fun setFirstResume (firstResume: Boolean)
}
