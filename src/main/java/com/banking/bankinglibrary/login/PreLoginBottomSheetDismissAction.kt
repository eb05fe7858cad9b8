package com.banking.bankinglibrary.login

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.banking.bankinglibrary.utils.SharedPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Dismiss handler for the pre-login Message of the Day bottom sheet. Updates the sheet state in
 * [scope], hides the banner and records that the user has interacted with the login message.
 */
@OptIn(ExperimentalMaterialApi::class)
class PreLoginBottomSheetDismissAction(
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
    private val isMessageOfDayBannerVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // hide() runs in a launched coroutine, so the banner flag and preference below may be set
        // before the sheet finishes hiding.
        scope.launch { bottomSheetState.hide() }
        isMessageOfDayBannerVisible.value = false
        SharedPrefs.putBoolean("isInteractedWithLoginMessage", true)
    }
}
