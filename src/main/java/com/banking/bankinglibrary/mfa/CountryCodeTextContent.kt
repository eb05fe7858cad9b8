package com.banking.bankinglibrary.mfa

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.banking.bankinglibrary.utils.CountryUtils

/**
 * Content for the trailing slot of a country row, showing the country's code string.
 */
internal class CountryCodeTextContent(private val item: CountryUtils.Country) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Only the text is passed; every other parameter takes its default.
        Text(item.code)
    }

}
