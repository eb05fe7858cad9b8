/*
 * Composable back button for the login screen: it draws an arrow icon only while the fragment's
 * canGoBackState is true, and a click runs a BackNavigationAction for that fragment.
 */
package com.banking.bankinglibrary.activities.fragment

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

internal class BackIconContent(
    private val fragment: LoginFragment,
) {

    @Composable
    operator fun invoke() {
        if (fragment.canGoBackState.value) {
            IconButton(onClick = BackNavigationAction(fragment)) {
                Icon(
                    imageVector = Icons.Filled.ArrowBack, contentDescription = ""
                )
            }
        }
    }
}
