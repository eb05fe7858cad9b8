/*
 * Composable button content that picks its label from the flow: the edit flow shows "Confirm" and
 * any other flow shows "Continue", in the theme's extended button text color.
 */
package com.banking.bankinglibrary.mfa

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import unnamed.materialExtendedColors

@Suppress("FileName")
internal class ConfirmButtonLabel(
    private val isEditFlow: Boolean
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(buttonScope: RowScope) {
        Text(
            text = if (isEditFlow) "Confirm" else "Continue",
            color = MaterialTheme.materialExtendedColors.buttonTextColor
        )
    }
}
