package com.banking.bankinglibrary.login

import androidx.compose.material3.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

import x.b_2

import z.j_2
import z.k_2

/**
 * Shows the j_2 icon while the flag is true and the k_2 icon while it is false. The tint and
 * description stay the same.
 */
internal class PasswordToggleIcon(private val passwordVisible: MutableState<Boolean>) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-384931139, changed, -1, "com.banking.bankinglibrary.login.PasswordTextField.<anonymous>.<anonymous> (LoginUiComponents.kt:407)")
            }

            // Both pairs are built on every composition, and only the one that matches the flag is
            // drawn.
            var icon = Pair(j_2.a(b_2.a.a()), Utils.getStringResource(R.string.password_show_hide_toggle))
            val hiddenIcon = Pair(k_2.a(b_2.a.a()), Utils.getStringResource(R.string.password_show_hide_toggle))
            if (!getPasswordVisibleFlag(passwordVisible)) {
                icon = hiddenIcon
            }

            // Only the image differs between states. Description and tint are the same for both.
            IconKt.Icon(
                icon.first,
                icon.second,
                null,
                Color(2315255808L),
                composer,
                0x0C00,
                0x4,
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }

    }

}
