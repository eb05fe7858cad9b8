package helpers

import com.banking.settings.accountpreferences.controllers.AccountPreferencesActions
import java.lang.ref.WeakReference

/** Hands the presenter's state updates to the screen's state manager, while it lives. */
class AccountPreferencesHelper {
    private var stateManager: WeakReference<out AccountPreferencesActions>? = null

    fun setStateManagerReference(reference: WeakReference<out AccountPreferencesActions>) {
        stateManager = reference
    }

    fun actions(): AccountPreferencesActions? = stateManager?.get()
}
