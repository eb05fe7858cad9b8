package com.banking.bankinglibrary.mfa

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.banking.bankinglibrary.utils.CountryUtils

/**
 * Content for the flag icon of one country row. It reads only the captured item, so the same
 * country always draws the same flag.
 */
internal class CountryIconContent(private val item: CountryUtils.Country) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The icon is always drawn at 24dp, whatever the flag painter's own size, in the flag's
        // own colours (no tint).
        Icon(painterResource(item.flag), item.name, Modifier.size(24.dp), Color.Unspecified)
    }
}
