/*
 * Holds one fixed button-content lambda that writes the change-password label in the theme's
 * extended buttonTextColor, reading the string through Utils.getStringResource rather than
 * Compose's stringResource.
 */
package com.banking.bankinglibrary.activities.fragment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import unnamed.materialExtendedColors

object ComposableSingletonsPasswordChangeFragment {
    val buttonLambda: @Composable RowScope.() -> Unit = {
        val resources = Utils.getStringResource(R.string.change_password_text)
        Text(
            resources,
            color = MaterialTheme.materialExtendedColors.buttonTextColor
        )
    }
}
