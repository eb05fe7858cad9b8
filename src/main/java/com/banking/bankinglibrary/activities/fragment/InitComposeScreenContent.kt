/*
 * Acts as a composable lambda object that draws the login screen by handing the stored, possibly
 * null, login configuration to the fragment's renderLoginScreenWithConfig.
 */
package com.banking.bankinglibrary.activities.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration

/**
 * Root content set on the compose view of LoginFragment; renders the login screen.
 */
@Suppress("DEPRECATION")
internal class InitComposeScreenContent(
    private val fragment: LoginFragment,
    private val loginConfig: LoginPageConfiguration?
) : @Composable (Composer?, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer?, changed: Int) {
        // Skips only when changed masked with 0xb equals 2 and the composer allows skipping; a
        // null composer counts as skipping.
        if ((changed and 0xb) == 2 && (composer?.skipping ?: true)) {
            composer?.skipToGroupEnd()
        } else {
            fragment.renderLoginScreenWithConfig(loginConfig = loginConfig)
        }
    }
}
