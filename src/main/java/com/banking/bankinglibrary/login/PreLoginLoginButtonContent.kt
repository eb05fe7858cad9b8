package com.banking.bankinglibrary.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import unnamed.materialExtendedColors

/**
 * Content slot for the "Login" button on the pre-login screen.
 */
fun PreLoginLoginButtonContent(loginButtonLabel: String): @Composable RowScope.() -> Unit =
    {
        Text(
            text = loginButtonLabel,
            color = MaterialTheme.materialExtendedColors.buttonTextColor,
            style = MaterialTheme.typography.button
        )
    }
