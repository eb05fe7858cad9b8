package com.banking.bankinglibrary.login

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.w

/**
 * Semantics block applied by [SwitchRow].
 */
val LoginSwitchRowSemantics: SemanticsPropertyReceiver.() -> Unit = { w() }
