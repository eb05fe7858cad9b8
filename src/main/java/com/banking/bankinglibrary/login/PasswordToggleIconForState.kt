/*
 * Draws the password show/hide icon from a plain Boolean captured at construction. Nothing is
 * observed, so the icon changes only when a new instance is built with another flag.
 */
package com.banking.bankinglibrary.login

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

internal class PasswordToggleIconForState(private val isPasswordVisible: Boolean) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // This mapping is the reverse of PasswordToggleIcon: true shows VisibilityOff and false
        // shows Visibility.
        val imageVector: ImageVector =
            if (isPasswordVisible) Icons.Default.VisibilityOff else Icons.Default.Visibility

        // Both icons share one description string, so the accessibility text is the same in either
        // state.
        val contentDescription: String = Utils.getStringResource(R.string.password_show_hide_toggle)

        // The tint is an ARGB value: black with alpha 0x8A, which is 138 of 255, or about 54%
        // opacity.
        Icon(
            imageVector = imageVector,
            contentDescription = contentDescription,
            tint = Color(0x8A000000)
        )
    }
}
