package com.banking.bankinglibrary.login

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

/**
 * Shows the Visibility icon while the flag is true and the VisibilityOff icon while it is false.
 * The tint and description stay the same.
 */
internal class PasswordToggleIcon(private val passwordVisible: MutableState<Boolean>) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Both pairs are built on every composition, and only the one that matches the flag is
        // drawn.
        var icon = Pair(Icons.Default.Visibility, Utils.getStringResource(R.string.password_show_hide_toggle))
        val hiddenIcon = Pair(Icons.Default.VisibilityOff, Utils.getStringResource(R.string.password_show_hide_toggle))
        if (!passwordVisible.value) {
            icon = hiddenIcon
        }

        // Only the image differs between states. Description and tint are the same for both.
        Icon(
            imageVector = icon.first,
            contentDescription = icon.second,
            tint = Color(0x8A000000)
        )
    }
}
