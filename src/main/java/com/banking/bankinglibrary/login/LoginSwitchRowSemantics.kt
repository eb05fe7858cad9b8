package com.banking.bankinglibrary.login

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.invisibleToUser

/**
 * Semantics block applied by [SwitchRow]: hides the label text from accessibility services.
 */
@OptIn(ExperimentalComposeUiApi::class)
val LoginSwitchRowSemantics: SemanticsPropertyReceiver.() -> Unit = { invisibleToUser() }
