package com.banking.bankinglibrary.utils

/**
 * Login ids as the login screen takes them: without the spaces around them.
 */
object LoginIdFormatter {
    @JvmStatic
    fun format(loginId: String?): String = loginId?.trim() ?: ""
}
