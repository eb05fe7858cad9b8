package com.banking.bankinglibrary.mfa

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.banking.bankinglibrary.utils.CountryUtils

/**
 * Content for the main text of a country row, showing the country's name.
 */
internal class CountryNameTextContent(private val item: CountryUtils.Country) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Only the name is passed; every other parameter takes its default.
        Text(item.name)
    }
}
