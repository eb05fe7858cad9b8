package com.banking.bankinglibrary.login

import androidx.compose.material3.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

import x.b_2

import z.j_2
import z.k_2

/**
 * Holds a fixed Boolean, so showing the other state needs a new instance.
 */
internal class PasswordToggleIconForState(private val isPasswordVisible: Boolean) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(597569829, changed, -1, "com.banking.bankinglibrary.login.PasswordTextField.<anonymous>.<anonymous> (LoginUiComponents.kt:456)")
            }

            // This mapping is the reverse of PasswordToggleIcon: true shows k_2 and false shows
            // j_2.
            val imageVector: ImageVector = if (isPasswordVisible) k_2.a(b_2.a.a()) else j_2.a(b_2.a.a())

            // Both states use the same description text.
            val contentDescription: String = Utils.getStringResource(R.string.password_show_hide_toggle)

            IconKt.Icon(
                imageVector,
                contentDescription,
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
