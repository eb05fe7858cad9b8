/*
 * Composable content that draws the controller's security information screen for the flow type
 * given at construction.
 */
package com.banking.bankinglibrary.mfa

import androidx.compose.runtime.Composable

internal class SecurityInformationContent(
    private val controller: MFAConfirmAddOrEditOptionController,
    private val mfaFlowType: String
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        controller.SecurityInformationScreen(mfaFlowType)
    }
}
