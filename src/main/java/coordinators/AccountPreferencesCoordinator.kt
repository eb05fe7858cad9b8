package coordinators

import android.app.Activity
import android.content.Context

/** Gives the presenter's commands the context of the screen that started them. */
class AccountPreferencesCoordinator(controller: Activity) {
    private val context: Context = controller.applicationContext

    fun context() = context
}
