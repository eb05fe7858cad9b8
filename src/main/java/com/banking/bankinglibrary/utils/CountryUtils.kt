package com.banking.bankinglibrary.utils

import androidx.annotation.DrawableRes
import com.banking.bankinglibrary.R

/** The countries offered when choosing a phone number's country calling code. */
object CountryUtils {

    /** One country row: display name, calling code (e.g. "+1") and flag drawable. */
    data class Country(val name: String, val code: String, @DrawableRes val flag: Int)

    /** A new list of the offered countries, never null. */
    @JvmStatic
    fun getCountries(): ArrayList<Country> = arrayListOf(
        Country("United States", "+1", R.drawable.flag_us),
        Country("Canada", "+1", R.drawable.flag_ca),
        Country("Mexico", "+52", R.drawable.flag_mx),
        Country("United Kingdom", "+44", R.drawable.flag_gb),
    )
}
