package com.banking.bankinglibrary.login

/**
 * No-op value-change callback used by [UsernameTextField]; the value is ignored.
 */
val UsernameTextFieldOnValueChange: (String) -> Unit = { }
