/*
 * Runs crypto registration against the bank API. On create it attaches the registration view,
 * loads the widget texts, caches them in SessionCache and then binds them. Signing up registers
 * the user; on success it opens the returned onboarding URL in NydigWebViewController and closes
 * this screen. Declining shows a rounded-corner dialog with request code 0, whose primary button
 * closes the screen through roundedCornerResultCallback. Every request goes through load, which
 * wraps it in the loading dialog and falls back to the error dialog.
 */
package com.banking.nydig.flow.registration.controller

import android.content.Intent
import android.os.Bundle
import app.cache.SessionCache
import app.di.ApiProvider
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.nydig.flow.registration.view.CryptoRegistrationView
import com.banking.nydig.flow.trade.controller.HiltSpecialNavigationController
import com.banking.nydig.flow.webview.controller.NydigWebViewController
import com.banking.nydig.network.models.RoundedCornerDialogContents
import listener.CryptoRegistrationListener
import locator.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Crypto registration, for a user the bank has not registered: the registration widget with the
 * bank's texts; signing up registers the user and opens the partner's onboarding page the bank
 * answers with; declining shows the decline prompt, whose button closes the screen.
 */
class CryptoRegistrationController : HiltSpecialNavigationController(), CryptoRegistrationListener {

    /**
     * A getter rather than a stored value, so each request asks the ServiceLocator again.
     */
    private val api get() = ServiceLocator.get(this, ApiProvider::class.java).bankApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val registrationView = CryptoRegistrationView(this)
        hasSpecialNavigationLayout(registrationView, true)
        registrationView.setUpView(this)
        load(api.getRegistrationWidgetConfigs()) {
            SessionCache.regWidgetConfigsModel = it
            registrationView.bindWidgetModel(it)
        }
    }

    override fun getTopNavbarTag() = StaticNavigationItem.NYDIG

    override fun onSignup() = load(api.registerCryptoUser()) {
        startActivity(Intent(this, NydigWebViewController::class.java).putExtra("URL", it.onboardingUrl))
        // Finishing right after starting the onboarding page keeps registration out of the back
        // stack.
        finish()
    }

    override fun onDecline(header: String, text: String, button: String) =
        showRoundedCornerDialog(RoundedCornerDialogContents(0, title = header, bodyText = text, buttonLabelPrimary = button))

    override fun roundedCornerResultCallback(requestCode: Int) = finish()

    private fun <T> load(call: Call<T>, onLoaded: (T) -> Unit) {
        showLoadingDialog()
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                hideLoadingDialog()
                // Only a successful response with a body reaches onLoaded. A failing status, even
                // one with a body, and an empty success body both end in the error dialog.
                response.body()?.takeIf { response.isSuccessful }?.let(onLoaded) ?: showErrorDialog()
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                hideLoadingDialog()
                showErrorDialog()
            }
        })
    }
}
