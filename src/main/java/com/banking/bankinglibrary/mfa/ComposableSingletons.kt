package com.banking.bankinglibrary.mfa

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import unnamed.SpacingTokens
import unnamed.materialExtendedColors

/**
 * Each lambda is a property of a nested singleton object (named after the screen that uses it), so it is built once and the same
 * instance is passed on every recomposition instead of a new lambda per call.
 */
internal object ComposableSingletons {

    internal object MFAAddOptionController {

        /**
         * This button label takes buttonTextColor from the extended palette rather than a
         * MaterialTheme color. The Verify and Enter support code labels use the same lookup, so
         * change all three together.
         */
        val continueButton: @Composable RowScope.() -> Unit = {
            Text(
                text = "Continue",
                color = MaterialTheme.materialExtendedColors.buttonTextColor
            )
        }

    }

    internal object MFAConfirmAddOrEditOptionController {

        /**
         * Unlike the button labels, this text sets its own color, font weight and a MaterialTheme
         * style instead of a palette color.
         */
        val selectCountryLabel: @Composable () -> Unit = {
            Text(
                text = "Select Country",
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally),
                color = Color.Black,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.body1
            )
        }

        /**
         * The icon carries the description "Close" because nothing else in this lambda names it.
         * The tint is a fixed color constant, so it does not follow theme changes.
         */
        val closeIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Close",
                tint = Color(0xFF757575)
            )
        }

    }

    internal object MFAHelpController {

        /**
         * Shares the extended-palette button text color with the Continue and Verify labels.
         */
        val enterSupportCodeButton: @Composable RowScope.() -> Unit = {
            Text(
                "Enter support code",
                color = MaterialTheme.materialExtendedColors.buttonTextColor
            )
        }

    }

    internal object MFAOptionsController {

        /**
         * contentDescription is null because the text after it names the row. The icon tint and
         * the text color come from the same theme lookup, so they change together. The gap
         * between icon and label uses SpacingTokens.small, while the icon itself is sized with
         * SpacingTokens.medium.
         */
        val editSecurityInfoOption: @Composable RowScope.() -> Unit = {
            Icon(
                imageVector = Icons.Default.Edit,
                contentDescription = null,
                modifier = Modifier.size(SpacingTokens.medium),
                tint = MaterialTheme.colors.secondary
            )
            Spacer(Modifier.width(SpacingTokens.small))
            Text(
                text = "Edit security information",
                color = MaterialTheme.colors.secondary
            )
        }

        /**
         * Same icon, spacer and text layout as editSecurityInfoOption, differing only in icon and
         * label, so keep the two in step.
         */
        val addPhoneNumberOption: @Composable RowScope.() -> Unit = {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                modifier = Modifier.size(SpacingTokens.medium),
                tint = MaterialTheme.colors.secondary
            )
            Spacer(Modifier.width(SpacingTokens.small))
            Text(
                "Add a phone number",
                color = MaterialTheme.colors.secondary
            )
        }

    }

    internal object MFAVerifyOTPController {

        /**
         * Shares the extended-palette button text color with the Continue and Enter support code
         * labels.
         */
        val verifyButton: @Composable RowScope.() -> Unit = {
            Text(
                text = "Verify",
                color = MaterialTheme.materialExtendedColors.buttonTextColor
            )
        }

    }
}
