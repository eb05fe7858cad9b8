package com.banking.bankinglibrary.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Content slot for the outlined "Signup" button, showing its label.
 */
fun PreLoginSignupButtonContent(signupButtonLabel: String): @Composable RowScope.() -> Unit =
    {
        Text(
            text = signupButtonLabel,
            style = MaterialTheme.typography.button
        )
    }
