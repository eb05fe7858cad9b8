/*
 * Click callback that gets the forgotten-login link for the login page configuration from Utils
 * and asks the fragment to open it.
 */
package com.banking.bankinglibrary.activities.fragment

import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration
import com.banking.bankinglibrary.utils.Utils

internal class ForgotPasswordAction(
    private val fragment: LoginFragment,
    private val loginConfig: LoginPageConfiguration,
) : () -> Unit {
    override fun invoke() {
        fragment.openForgotPasswordUrl(Utils.getForgottenLoginLink(loginConfig))
    }
}
