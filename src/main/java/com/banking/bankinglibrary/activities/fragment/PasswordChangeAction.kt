/*
 * Text-change callback that stores the new password only if it fits a maximum length read from a
 * string resource.
 */
package com.banking.bankinglibrary.activities.fragment

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

internal class PasswordChangeAction(
    private val fragment: LoginFragment,
) : (String) -> Unit {

    override fun invoke(
        it: String,
    ) {
        val maxLength: Int =
            Utils.getStringResource(R.string.default_password_maxlength).toInt()
        when {
            // Longer input is dropped and the field keeps its last value; with a maximum of 20, a
            // 21-character entry is ignored.
            it.length <= maxLength -> {
                fragment.passwordState.value = it
            }
        }
    }
}
