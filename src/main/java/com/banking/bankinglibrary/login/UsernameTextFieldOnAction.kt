package com.banking.bankinglibrary.login

/**
 * No-op callback used by [UsernameTextField].
 */
val UsernameTextFieldOnAction: () -> Unit = { }
