/*
 * Base activity for the crypto screens. It adds a title held by the toolbar, helpers for the
 * loading and error dialogs, and a plain AlertDialog built from RoundedCornerDialogContents.
 * Subclasses name their navigation item through getTopNavbarTag, which getNavigationItem returns.
 * They override the two dialog callbacks to react to the buttons; both do nothing by default.
 * contentTitle works only after setupToolbar: before that it reads null and ignores writes.
 */
package com.banking.nydig.flow.trade.controller

import android.app.AlertDialog
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.nydig.network.models.RoundedCornerDialogContents

/**
 * Base of the crypto screens: a screen of its own layout and toolbar under the navigation item it
 * names, with its loading, error and rounded-corner dialogs. The dialog's primary button reports
 * to [roundedCornerResultCallback], the secondary one to [mBottomSheetDialogCallback].
 */
abstract class HiltSpecialNavigationController : IFSActivityController() {

    private var toolbar: Toolbar? = null

    var contentTitle: CharSequence?
        get() = toolbar?.title
        set(value) { toolbar?.title = value }

    abstract fun getTopNavbarTag(): StaticNavigationItem

    override fun getNavigationItem(): StaticNavigationItem = getTopNavbarTag()

    open fun mBottomSheetDialogCallback(resultCode: Int) {}

    open fun roundedCornerResultCallback(requestCode: Int) {}

    open fun showErrorDialog() = showGenericErrorDialog()

    fun hasSpecialNavigationLayout(view: View, special: Boolean) = attachView(view, special)

    fun setupToolbar(toolbar: Toolbar) {
        this.toolbar = toolbar
    }

    fun hideLoadingDialog() = dismissLoadingDialog()

    fun showGenericErrorDialog() {
        AlertDialog.Builder(this).setMessage(R.string.generic_error_message_application)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    fun showRoundedCornerDialog(contents: RoundedCornerDialogContents) {
        // Back presses and outside taps do not close the dialog, so it closes through a button,
        // which runs its callback with the request code. Without a primary label the button reads
        // OK, and an explicit icon resource wins over the icon type.
        val builder = AlertDialog.Builder(this).setTitle(contents.title).setMessage(contents.bodyText).setCancelable(false)
            .setPositiveButton(contents.buttonLabelPrimary ?: getString(android.R.string.ok)) { _, _ -> roundedCornerResultCallback(contents.requestCode) }
        (contents.iconDrawableResource ?: contents.iconDrawableType?.drawable)?.let { builder.setIcon(it) }
        // A secondary button appears only when its label is set.
        contents.buttonLabelSecondary?.let { builder.setNegativeButton(it) { _, _ -> mBottomSheetDialogCallback(contents.requestCode) } }
        builder.show()
    }
}
