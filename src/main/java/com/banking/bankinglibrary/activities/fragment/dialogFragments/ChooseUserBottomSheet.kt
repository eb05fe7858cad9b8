/*
 * Shows a bottom sheet with a saved retail user name and a saved business user name, and reports
 * the chosen name through onUserNameClicked before dismissing itself; the login-another-user
 * button reports an empty string. onCreateView picks the modern or legacy layout and, for modern,
 * builds muiTheme; onViewCreated then expands the sheet, sets icons and labels, and wires the
 * buttons. Each tap on the delete button flips the two user buttons between selecting and
 * removing, through updateModernButtons or updateLegacyButtons, with removeMode carrying the state
 * between taps. Removing goes through a confirmation dialog that calls removeSavedUser with true
 * for retail and false for business.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.branding.BrandingTheme
import com.banking.bankinglibrary.branding.MUIBrandingManager
import com.banking.bankinglibrary.utils.ActivityUtils
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Either name may be null; it is then shown and passed back as an empty string. The two callbacks
 * are the only way results leave the sheet.
 */
class ChooseUserBottomSheet(
    private val retailUserName: String?,
    private val businessUserName: String?,
    private val onUserNameClicked: (String) -> Unit,
    private val removeSavedUser: (Boolean) -> Unit
) : BottomSheetDialogFragment() {

    companion object

    /**
     * True means the next tap on the delete button switches to remove mode, and each update method
     * flips it after redrawing: starting true, the first tap shows remove icons and sets it false,
     * and the second tap restores selection and sets it true.
     */
    private var removeMode = true
    /**
     * Set only in onCreateView when the modern UI is on; updateModernButtons, loadLayeredIcon and
     * the modern branch of onViewCreated read it, so calling them with the legacy layout throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var muiTheme: BrandingTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both layouts must hold the button and text ids that onViewCreated looks up, because the
        // same lookups run for either choice.
        return (if (Utils.isModernLoginUiEnabled()) {
            muiTheme = MUIBrandingManager.createTheme(MUIBrandingManager.PreferredTheme.LIGHT)
            inflater.inflate(R.layout.modern_choose_user, container, false)
        } else {
            inflater.inflate(R.layout.choose_user, container, false)
        })
    }

    // True only when both saved user names are present.
    fun areUserNamesEmpty(): Boolean {
        return !retailUserName.isNullOrBlank() &&
                !businessUserName.isNullOrBlank()
    }

    fun createRemoveUserDialog(message: String, retail: Boolean): Dialog? {
        val builder = AlertDialog.Builder(ActivityUtils.unwrapActivity(context))
        builder.setTitle(R.string.remove_saved_user_popup_title)
            .setMessage(message)
            .setPositiveButton(
                getString(R.string.remove_saved_user_positive_button),
                DialogInterface.OnClickListener { dialog, _ ->
                    removeSavedUser(retail)
                    // Confirming closes both the alert and the bottom sheet after the callback
                    // runs; cancel closes only the alert and leaves the sheet in remove mode.
                    dialog.dismiss()
                    dismiss()
                })
            .setNegativeButton(
                getString(R.string.cancel_select_saved_user),
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })

        val dialog = builder.create()
        // The back key and taps outside do nothing, so only the two buttons close the alert.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Redraws the legacy layout for the mode in removeMode: button is the login-another-user
     * button, textView the heading, and buttonText the delete button whose label toggles. The int
     * overload treats 0 as no drawable on that side, so the end slot shows ic_remove only in
     * remove mode.
     */
    fun updateLegacyButtons(
        button: Button,
        textView: TextView,
        buttonText: Button,
        retailButton: Button,
        businessButton: Button
    ) {
        if (removeMode) {
            // INVISIBLE rather than GONE keeps the hidden button's space, so the layout does not
            // shift between modes.
            button.visibility = View.INVISIBLE
            textView.text = Utils.getStringResource(R.string.select_a_user_to_remove)
            buttonText.text = Utils.getStringResource(R.string.cancel_select_saved_user)
            retailButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_retail_user,
                0,
                R.drawable.ic_remove,
                0
            )
            businessButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_business_user,
                0,
                R.drawable.ic_remove,
                0
            )
            // Replaces the listeners set in onViewCreated, so in remove mode a tap opens the
            // confirmation dialog instead of reporting the name.
            retailButton.setOnClickListener { onRemoveRetailUser(it) }
            businessButton.setOnClickListener { onRemoveBusinessUser(it) }
            removeMode = false
        } else {
            button.visibility = View.VISIBLE
            textView.text = Utils.getStringResource(R.string.select_a_user)
            buttonText.text = Utils.getStringResource(R.string.remove_a_saved_user)
            retailButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_retail_user,
                0,
                0,
                0
            )
            businessButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_business_user,
                0,
                0,
                0
            )
            retailButton.setOnClickListener { onRetailUserSelected(it) }
            businessButton.setOnClickListener { onBusinessUserSelected(it) }
            removeMode = true
        }
    }

    /**
     * Modern counterpart of updateLegacyButtons, with the same parameters and the same toggling of
     * removeMode. It also recolours the delete button text, using the theme button colour while it
     * reads as cancel and the error colour while it offers removal, and it rebuilds the layered
     * start icons on every call.
     */
    fun updateModernButtons(
        button: Button,
        textView: TextView,
        buttonText: Button,
        retailButton: Button,
        businessButton: Button
    ) {

        if (removeMode) {
            button.visibility = View.INVISIBLE
            textView.text = Utils.getStringResource(R.string.remove_saved_users)
            buttonText.text = Utils.getStringResource(R.string.cancel_select_saved_user)
            buttonText.setTextColor(muiTheme.buttonTextColor)
            retailButton.setCompoundDrawablesWithIntrinsicBounds(
                loadLayeredIcon(
                    R.drawable.choose_user_retail,
                    R.drawable.ic_retail,
                    R.id.retail_user_image
                ),
                null,
                Utils.getDrawableById(R.drawable.ic_remove),
                null
            )
            businessButton.setCompoundDrawablesWithIntrinsicBounds(
                loadLayeredIcon(
                    R.drawable.choose_user_business,
                    R.drawable.ic_business,
                    R.id.business_user_image
                ),
                null,
                Utils.getDrawableById(R.drawable.ic_remove),
                null
            )
            retailButton.setOnClickListener { onRemoveRetailUserModern(it) }
            businessButton.setOnClickListener { onRemoveBusinessUserModern(it) }
            removeMode = false
        } else {
            button.visibility = View.VISIBLE
            textView.text = Utils.getStringResource(R.string.select_a_user)
            buttonText.text = Utils.getStringResource(R.string.modern_remove_a_saved_user)
            buttonText.setTextColor(Utils.getColorById(R.color.error_color))
            retailButton.setCompoundDrawablesWithIntrinsicBounds(
                loadLayeredIcon(
                    R.drawable.choose_user_retail,
                    R.drawable.ic_retail,
                    R.id.retail_user_image
                ),
                null,
                null,
                null
            )
            businessButton.setCompoundDrawablesWithIntrinsicBounds(
                loadLayeredIcon(
                    R.drawable.choose_user_business,
                    R.drawable.ic_business,
                    R.id.business_user_image
                ),
                null,
                null,
                null
            )
            retailButton.setOnClickListener { onRetailUserSelectedModern(it) }
            businessButton.setOnClickListener { onBusinessUserSelectedModern(it) }
            removeMode = true
        }
    }

    /**
     * Must run after the view exists, since requireView throws before that.
     * BottomSheetBehavior.from reads the behavior from the sheet container that is this view's
     * parent, and throws IllegalArgumentException if that container has none.
     */
    fun expandBottomSheet() {
        val parentView = requireView().parent as View
        val behavior = BottomSheetBehavior.from(parentView)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Opens the sheet fully at once instead of starting collapsed.
        expandBottomSheet()

        // These lookups are typed non-null, so each id must exist in the inflated layout;
        // close_icon is looked up only in the modern branch.
        val retailButton: Button = view.findViewById(R.id.retail_user)
        val businessButton: Button = view.findViewById(R.id.business_user)
        val loginAnotherUser: Button = view.findViewById(R.id.login_another_user)
        val deleteSavedUser: Button = view.findViewById(R.id.delete_user)
        val selectUser: TextView = view.findViewById(R.id.select_user)

        if (Utils.isModernLoginUiEnabled()) {
            // The starting icons match the selection state of updateModernButtons, since
            // removeMode starts true.
            retailButton.setCompoundDrawablesWithIntrinsicBounds(
                loadLayeredIcon(
                    R.drawable.choose_user_retail,
                    R.drawable.ic_retail,
                    R.id.retail_user_image
                ),
                null,
                null,
                null
            )

            businessButton.setCompoundDrawablesWithIntrinsicBounds(
                loadLayeredIcon(
                    R.drawable.choose_user_business,
                    R.drawable.ic_business,
                    R.id.business_user_image
                ),
                null,
                null,
                null
            )

            val closeIcon: ImageView = view.findViewById(R.id.close_icon)
            closeIcon.setColorFilter(Utils.getColorById(R.color.grey))
            closeIcon.setOnClickListener { onCloseClicked(it) }
            loginAnotherUser.setTextColor(muiTheme.buttonTextColor)
        } else
            loginAnotherUser.setTextColor(BrandingColors.getPrimaryColor())


        // A null name shows as an empty button label.
        retailButton.text = retailUserName ?: ""
        businessButton.text = businessUserName ?: ""

        // These are the listeners for the starting selection state; the update methods replace
        // them on each delete tap.
        retailButton.setOnClickListener { onRetailNameClicked(it) }
        businessButton.setOnClickListener { onBusinessNameClicked(it) }
        loginAnotherUser.setOnClickListener { onLoginAnotherUserClicked(it) }
        deleteSavedUser.setOnClickListener {
            if (Utils.isModernLoginUiEnabled())
                updateModernButtons(
                    loginAnotherUser,
                    selectUser,
                    deleteSavedUser,
                    retailButton,
                    businessButton
                )
            else
                updateLegacyButtons(
                    loginAnotherUser,
                    selectUser,
                    deleteSavedUser,
                    retailButton,
                    businessButton
                )
        }
    }

    /**
     * Loads baseLayer as a LayerDrawable, tints the overlay with the theme button colour and puts
     * it into the layer whose id is layerToReplace, returning the changed base. Returns null when
     * baseLayer is not a LayerDrawable or overlay cannot be loaded; the caller then passes null as
     * the start drawable, so that button shows no start icon. Requires muiTheme.
     */
    fun loadLayeredIcon(baseLayer: Int, overlay: Int, layerToReplace: Int): LayerDrawable? {
        val baseLayerDrawable = Utils.getDrawableById(baseLayer) as? LayerDrawable
        val overlayDrawable = Utils.getDrawableById(overlay)

        if (baseLayerDrawable != null && overlayDrawable != null) {
            overlayDrawable.setTint(muiTheme.buttonTextColor)
            baseLayerDrawable.setDrawableByLayerId(layerToReplace, overlayDrawable)
            return baseLayerDrawable
        }

        return null
    }


    private fun onRetailNameClicked(v: View) {
        // An absent name is passed on as an empty string, the same value onLoginAnotherUserClicked
        // sends.
        onUserNameClicked(retailUserName ?: "")
        dismiss()
    }

    private fun onBusinessNameClicked(v: View) {
        onUserNameClicked(businessUserName ?: "")
        dismiss()
    }

    private fun onLoginAnotherUserClicked(V: View) {
        onUserNameClicked("")
        dismiss()
    }

    private fun onRetailUserSelected(v: View) {
        onUserNameClicked(retailUserName ?: "")
        dismiss()
    }

    private fun onBusinessUserSelected(v: View) {
        onUserNameClicked(businessUserName ?: "")
        dismiss()
    }

    private fun onRetailUserSelectedModern(v: View) {
        onUserNameClicked(retailUserName ?: "")
        dismiss()
    }

    private fun onBusinessUserSelectedModern(v: View) {
        onUserNameClicked(businessUserName ?: "")
        dismiss()
    }

    private fun onRemoveRetailUser(v: View) {
        // Formats the confirmation text with the retail name and marks the removal as retail; the
        // sheet stays open until the dialog is confirmed.
        val message = Utils.getFormattedString(
            R.string.remove_saved_user_popup_message,
            retailUserName
        )
        createRemoveUserDialog(message, true)?.show()

    }
    private fun onRemoveBusinessUser(v: View) {
        val message = Utils.getFormattedString(
            R.string.remove_saved_user_popup_message,
            businessUserName
        )
        createRemoveUserDialog(message, false)?.show()
    }

    private fun onRemoveRetailUserModern(v: View) {
        val message = Utils.getFormattedString(
            R.string.remove_saved_user_popup_message,
            retailUserName
        )
        createRemoveUserDialog(message, retail = true)?.show()
    }
    private fun onRemoveBusinessUserModern(v: View) {
        val message = Utils.getFormattedString(
            R.string.remove_saved_user_popup_message,
            businessUserName
        )
        createRemoveUserDialog(message, false)?.show()
    }

    /**
     * Reached only in the modern layout, through close_icon.
     */
    private fun onCloseClicked(v: View) {
        dismiss()
    }

}
