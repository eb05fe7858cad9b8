package com.banking.bankinglibrary.login

/**
 * No-op checked-change callback used by [SwitchRow].
 */
val LoginSwitchRowOnCheckedChange: (Boolean) -> Unit = {}
