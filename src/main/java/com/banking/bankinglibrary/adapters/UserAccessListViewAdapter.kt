/*
 * Binds a list of users to user_access_list_row rows and sends user-management requests through
 * the owning UserAccessFragment. Each row shows a name, a colored status, an access switch and an
 * options menu. getView reuses rows through a ViewHolder kept in the view tag. It uses
 * Utils.isAutoEnrollEnabled() to choose between an options button and an image icon, and it hides
 * the menu for admins and the switch for admin or pending users. Toggling the switch calls
 * onAccessToggled, which submits a hold or unhold request. Tapping the menu runs an
 * OptionsClickListener, which caches the row position in the fragment, builds a popup menu from
 * bit flags, and sends each chosen item to the detail screen, the reset-password dialog, an unlock
 * request or an access-code request.
 */
package com.banking.bankinglibrary.adapters

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.UserDetailActivity
import com.banking.bankinglibrary.activities.fragment.UserAccessFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration.User
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration.User.Destinations
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration.User.Destinations.Destination
import com.banking.bankinglibrary.model.request.beans.UserAccessCodeInfoObj
import com.banking.bankinglibrary.model.request.beans.UserAccessHoldInfoObj
import com.banking.bankinglibrary.model.request.beans.UserAccessUnholdInfoObj
import com.banking.bankinglibrary.model.request.beans.UserResetPasswordInfoObj
import com.banking.bankinglibrary.model.request.beans.UserUnlockInfoObj
import com.banking.bankinglibrary.utils.BrandingStyles
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.utils.ActivityUtils
import app.session2.AppSession
import tracking.AnalyticsTracker
import com.google.android.material.materialswitch.MaterialSwitch

/**
 * userList is forced non-null with !!, so passing null throws when the adapter is built. Null
 * entries inside the list are allowed. A null entry gets an empty name, no menu click listener,
 * and a visible, unchecked switch whose toggle submits a request with an empty userId.
 */
class UserAccessListViewAdapter(
    mContext: Context,
    resource: Int,
    userList: List<User?>?,
    private val fragment: UserAccessFragment
) :
    ArrayAdapter<User?>(mContext, resource, userList!!) {
    /**
     * Kept alongside ArrayAdapter's own getContext(). buildPopupMenu uses it to create the
     * PopupMenu.
     */
    private val context: Context
    /**
     * Looked up once from the constructor's context and reused for every row that getView
     * inflates.
     */
    private val inflater: LayoutInflater

    /**
     * Represents holder for user_access_list_row xml fields
     */
    class ViewHolder {
        var nameView: TextView? = null
        var adminView: TextView? = null
        var statusView: TextView? = null
        var accessSwitch: MaterialSwitch? = null
        var optionsButton: Button? = null
        var modernMenuIcon: ImageView? = null
    }

    init {
        context = mContext
        inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Capitalizes only the first letter of the text when the modern UI is enabled.
     */
    private fun formatText(text: String): String {
        var result = text
        // The same Utils.isAutoEnrollEnabled() check decides the modern layout throughout this
        // adapter. When it is false, the text is returned unchanged.
        if (Utils.isAutoEnrollEnabled()) {
            result = Utils.capitalizeFirst(result)
        }
        return result
    }

    /**
     * Specifies whether all users are enabled or not. We really handle enabling and disabling on an
     * individual record level.
     */
    override fun isEnabled(position: Int): Boolean {
        // Returning false for every position stops ListView from treating rows as clickable or
        // selectable items. Taps only reach the switch and menu controls that getView wires up.
        return false
    }

    /**
     * This is where we do most of the work in this class. We populate the views (from layout XML)
     * bound to holder class and retrieve data w/respect to current list view element.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The item can be null because the list type allows null entries, so every read of user
        // below is null-guarded.
        val user = getItem(position)
        var holder: ViewHolder
        var returnedView = convertView
        // A null convertView means ListView has no recycled row to offer. A new row is then
        // inflated, its child views are looked up once and the holder is stored as the tag.
        // Otherwise the holder comes from the recycled row's tag, and every property set below
        // must be reset because that row may have shown another user.
        if (convertView == null) {
            holder = ViewHolder()
            returnedView = inflater.inflate(R.layout.user_access_list_row, null)
            holder.nameView = returnedView.findViewById<TextView>(R.id.user_access_name)
            holder.adminView = returnedView.findViewById<TextView>(R.id.user_access_admin)
            holder.statusView = returnedView.findViewById<TextView>(R.id.user_access_status)
            holder.accessSwitch =
                returnedView.findViewById<MaterialSwitch>(R.id.user_access_switch)
            // The track tint is applied only at inflation. Recycled rows keep the tint they got
            // here.
            Utils.tintSwitchTrack(holder.accessSwitch, BrandingStyles.getBrandLinkColor())
            holder.optionsButton = returnedView.findViewById<Button?>(R.id.user_options_menu)
            holder.modernMenuIcon =
                returnedView.findViewById<ImageView?>(R.id.user_options_modern_ui_menu)
            returnedView.tag = holder
        } else {
            holder = convertView.getTag() as ViewHolder
        }

        // In the modern branch the menu opens from the image icon and the options button stays
        // hidden. The legacy branch uses the options button instead. Admin rows hide both controls
        // in either branch, so an admin row has no menu.
        if (Utils.isAutoEnrollEnabled() == true) {
            if (user != null && user.isAdmin() == true) {
                holder.adminView!!.visibility = View.VISIBLE
                // The theme color for the admin label is applied only in the modern branch. Legacy
                // rows keep the label color from the layout.
                holder.adminView!!.setTextColor(ThemeProvider.theme.primaryColors.main)
                holder.optionsButton!!.visibility = View.GONE
                holder.modernMenuIcon!!.visibility = View.GONE
            } else {
                holder.adminView!!.visibility = View.GONE
                holder.optionsButton!!.visibility = View.GONE
                holder.modernMenuIcon!!.visibility = View.VISIBLE
                // The listener is built around holder.optionsButton even though the icon is what
                // gets clicked. The popup anchors on the clicked view, and the button is used only
                // for swapping arrow drawables.
                holder.modernMenuIcon!!.setOnClickListener(
                    if (user != null) OptionsClickListener(holder.optionsButton!!, position, user)
                    else null
                )
            }
        } else {
            if (user != null && user.isAdmin() == true) {
                holder.adminView!!.visibility = View.VISIBLE
                holder.optionsButton!!.visibility = View.GONE
            } else {
                holder.adminView!!.visibility = View.GONE
                holder.optionsButton!!.visibility = View.VISIBLE
                // Passing null for a null user clears any listener left over from the user this
                // recycled row showed before.
                holder.optionsButton!!.setOnClickListener(
                    if (user != null) OptionsClickListener(holder.optionsButton!!, position, user)
                    else null
                )
            }
        }
        // This switch is not allowed to be enabled if User is associated
        // to "Admin" role and/or if status is pending setup or pending.
        if ((user != null && user.isAdmin() == true) ||
            isPendingSetup(user) ||
            (user != null && user.isPending() == true)
        ) {
            // For example, a user whose status starts with the setup prefix text is caught by
            // isPendingSetup and gets no switch, even if isAccess() is true. Hidden switches keep
            // their old listener, but a hidden view cannot be toggled.
            if (holder.accessSwitch != null) {
                holder.accessSwitch!!.visibility = View.GONE
            }
        } else {
            if (holder.accessSwitch != null) {
                holder.accessSwitch!!.visibility = View.VISIBLE
            }
            // Clear existing listener. We don't want to invoke it when setting checked state.
            if (holder.accessSwitch != null) {
                // Without this step, the recycled row's old listener would fire on the isChecked
                // assignment. That listener captured the previous user and position, so it would
                // submit a hold or unhold request for them.
                holder.accessSwitch!!.setOnCheckedChangeListener(null)
            }
            // Set (preserve) checked state.
            if (holder.accessSwitch != null) {
                // The checked state comes only from user.isAccess(). A null user shows unchecked.
                holder.accessSwitch!!.isChecked = user != null && user.isAccess() == true
            }
            // Set a listener to parent adapter/fragment.
            if (holder.accessSwitch != null) {
                // The lambda captures this call's user, position and holder. That is why the
                // listener is replaced on every bind instead of being kept from the recycled row.
                holder.accessSwitch!!.setOnCheckedChangeListener(
                    CompoundButton.OnCheckedChangeListener { button: CompoundButton, b: Boolean ->
                        // Update view w/respect to current state.
                        onAccessToggled(user, this, position, holder, button, b)
                    })
            }
        }

        // Format status color
        if (holder.statusView != null) {
            // Color is picked by statusColor. The 400-weight body font is set only in the modern
            // layout, so legacy rows keep the layout's typeface.
            val enabled: Boolean = Utils.isAutoEnrollEnabled()
            holder.statusView!!.setTextColor(statusColor(user, enabled))
            if (enabled) {
                holder.statusView!!.setTypeface(
                    ThemeProvider.theme.bodyFont.typefaceForWeight(400)
                )
            }
        }
        // Show status of the user.
        holder.statusView!!.text =
            Utils.capitalizeFirst(if (user != null) user.getStatus() else null)
        val modernUIEnabled: Boolean =
            Utils.isAutoEnrollEnabled()
        if (modernUIEnabled) {
            if (holder.nameView != null) {
                holder.nameView!!.setTypeface(
                    ThemeProvider.theme.bodyFont.typefaceForWeight(400)
                )
            }
        }
        // Each part goes through formatText separately, and a missing part becomes an empty
        // string. A null first name with last name "Smith" gives " Smith", with a leading space.
        val userName =
            formatText((if (user != null) user.getFirstName() else null) ?: "") + " " +
                formatText((if (user != null) user.getLastName() else null) ?: "")
        if (holder.nameView != null) {
            holder.nameView!!.text = userName
        }
        // The tag is set again on both paths. For a recycled row it is the same holder that was
        // read from it.
        returnedView!!.tag = holder
        return returnedView
    }

    /**
     * Checks use contains() and the first match wins, so the order of the branches decides the
     * color. In modern UI, active admins get the primary color and other active users get the
     * success color. Unmatched text, including on-hold, falls through to primary. In legacy UI
     * there is no active branch: active and null both end in grey, and declined and locked share
     * one color.
     */
    fun statusColor(user: User?, modernUIEnabled: Boolean): Int {
        val userStatus =
            if (user != null) user.getStatus() else null
        // Matching is by substring against resource text. A model status matches only if it
        // contains one of these strings.
        val STATUS_ACTIVE = Utils.getStringResource(R.string.user_access_active_text)
        val STATUS_PENDING = Utils.getStringResource(R.string.user_access_pending_text)
        val STATUS_DECLINED = Utils.getStringResource(R.string.user_access_declined_text)
        val STATUS_LOCKED = Utils.getStringResource(R.string.user_access_locked_text)
        val STATUS_ON_HOLD = Utils.getStringResource(R.string.user_access_on_hold_text)
        if (modernUIEnabled) {
            return if (userStatus == null) {
                ThemeProvider.theme.primaryColors.main
            } else if (userStatus.contains(STATUS_ACTIVE)) {
                if (user != null && user.isAdmin() == true) {
                    return ThemeProvider.theme.primaryColors.main
                } else {
                    return ThemeProvider.theme.successColors.main
                }
            } else if (userStatus.contains(STATUS_PENDING)) {
                return ThemeProvider.theme.warningColors.main
            } else if (userStatus.contains(STATUS_DECLINED)) {
                return ThemeProvider.theme.errorColors.main
            } else if (userStatus.contains(STATUS_LOCKED)) {
                return ThemeProvider.theme.errorColors.main
            } else {
                return ThemeProvider.theme.primaryColors.main
            }
        } else {
            return if (userStatus == null) {
                ContextCompat.getColor(getContext(), R.color.grey)
            } else if (userStatus.contains(STATUS_PENDING)) {
                ContextCompat.getColor(getContext(), R.color.pending_status)
            } else if (userStatus.contains(STATUS_DECLINED) || userStatus.contains(
                    STATUS_LOCKED
                )
            ) {
                ContextCompat.getColor(getContext(), R.color.declined_status)
            } else {
                ContextCompat.getColor(getContext(), R.color.grey)
            }
        }
    }

    /**
     * Handle item click listener on specific view.
     *
     * id indicates what kind of event has been requested.
     */
    private inner class OptionsClickListener(
        val button: Button,
        private val position: Int,
        val user: User
    ) : View.OnClickListener {

        /**
         * Shared by every item that buildPopupMenu adds. Item IDs are the REQUEST_TYPE constants,
         * so they must stay distinct for the when to route correctly, and an unknown ID does
         * nothing. After any item, the options button returns to the up arrow. Returning true
         * marks the click as handled.
         */
        val menuItemListener: MenuItem.OnMenuItemClickListener = MenuItem.OnMenuItemClickListener { item: MenuItem ->
            when (item.getItemId()) {
                REQUEST_TYPE_CHECK_ACCESS_DETAIL -> openUserDetail(user)
                REQUEST_TYPE_CHECK_RESET_PASSWORD -> showResetPasswordDialog(user)
                REQUEST_TYPE_CHECK_UNLOCK_USER -> unlockUser(user)
                REQUEST_TYPE_CHECK_GENERATE_ACCESS_CODE -> generateAccessCode(user)
            }
            button.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.arrow_up),
                null
            )
            true
        }

        /**
         * Try to unlock user.
         */
        fun unlockUser(user: User) {
            // The request object stays null when user.userId is null, and that null is still
            // handed to fragment.submitRequest. The request pairs the fiid resource string with
            // the session authId, as generateAccessCode and the reset-password dialog also do.
            var unlockUserInfoObj: UserUnlockInfoObj? = null
            val userId: String? = user.userId
            if (userId != null) {
                val FIID = Utils.getStringResource(R.string.fiid)
                val authId: String = AppSession.getInstance().authId
                unlockUserInfoObj = UserUnlockInfoObj(FIID, authId, userId)
            }
            // Unlock user.
            fragment.submitRequest(unlockUserInfoObj)
        }

        /**
         * Try to generate access code for a user.
         */
        fun generateAccessCode(user: User) {
            // Follows the same null-userId rule as unlockUser. Only the request type differs.
            var accessCodeInfoObj: UserAccessCodeInfoObj? = null
            val userId: String? = user.userId
            if (userId != null) {
                val FIID = Utils.getStringResource(R.string.fiid)
                val authId: String = AppSession.getInstance().authId
                accessCodeInfoObj = UserAccessCodeInfoObj(FIID, authId, userId)
            }
            // Generate access code.
            fragment.submitRequest(accessCodeInfoObj)
        }

        /**
         * Try to show action menu on a specific pressed button.
         */
        fun buildPopupMenu(popButton: View, optionFlags: Int): PopupMenu {
            // The popup anchors on the pressed view, which is the button in legacy mode and the
            // icon in modern mode.
            val popMenu: PopupMenu = PopupMenu(context, popButton)
            // Display options if at least one of the following is allowed.
            val menu: Menu = popMenu.getMenu()
            // Each check tests one bit. For optionFlags 11 (0x1 | 0x2 | 0x8), the access detail,
            // reset password and generate access code items are added, and unlock is skipped
            // because 11 and 0x4 is 0. Items use Menu.NONE as their order, so they appear in the
            // order they are added here.
            if (OPTIONS_ACCESS_DETAIL == (optionFlags and OPTIONS_ACCESS_DETAIL)) {
                val accessString: String = Utils.getStringResource(R.string.user_option_access_detail)
                menu.add(
                    Menu.NONE, REQUEST_TYPE_CHECK_ACCESS_DETAIL,
                    Menu.NONE, formatText(accessString)
                )
                    .setOnMenuItemClickListener(menuItemListener)
            }
            if (OPTIONS_RESET_PASSWORD == (optionFlags and OPTIONS_RESET_PASSWORD)) {
                // Only the label differs for locked users. Both labels map to
                // REQUEST_TYPE_CHECK_RESET_PASSWORD and lead to the same dialog.
                val accessString: String = if (user.isUserLocked()) {
                    Utils.getStringResource(R.string.user_option_reset_password_and_unlock)
                } else {
                    Utils.getStringResource(R.string.user_option_reset_password)
                }
                menu.add(
                    Menu.NONE, REQUEST_TYPE_CHECK_RESET_PASSWORD,
                    Menu.NONE, formatText(accessString)
                )
                    .setOnMenuItemClickListener(menuItemListener)
            }
            if (OPTIONS_UNLOCK == (optionFlags and OPTIONS_UNLOCK)) {
                val accessString: String =
                    Utils.getStringResource(R.string.user_option_unlock)
                menu.add(
                    Menu.NONE, REQUEST_TYPE_CHECK_UNLOCK_USER,
                    Menu.NONE, formatText(accessString)
                )
                    .setOnMenuItemClickListener(menuItemListener)
            }
            if (OPTIONS_GENERATE_ACCESS_CODE == (optionFlags and OPTIONS_GENERATE_ACCESS_CODE)) {
                val accessString: String =
                    Utils.getStringResource(R.string.user_option_generate_access_code)
                menu.add(
                    Menu.NONE, REQUEST_TYPE_CHECK_GENERATE_ACCESS_CODE,
                    Menu.NONE, formatText(accessString)
                )
                    .setOnMenuItemClickListener(menuItemListener)
            }
            return popMenu
        }

        /**
         * Shows the destinations the password can be reset by, or an error dialog when the user
         * has none.
         */
        fun showResetPasswordDialog(user: User) {
            // A user with no Destinations object gets an error ConfirmationDialogFragment instead
            // of a chooser. It is shown only while the fragment is attached to an activity.
            val userDestinations: Destinations? = user.getDestinations()
            if (userDestinations == null) {
                val customTitle: String =
                    Utils.getStringResource(R.string.user_title_reset_password)
                val emptyDestMsgDialog: ConfirmationDialogFragment = ConfirmationDialogFragment.newInstance(
                    customTitle, -1,
                    Utils.getStringResource(R.string.user_description_error_msg), DialogConfirmationEvent()
                )
                val activity: FragmentActivity? = fragment.getActivity()
                if (activity != null) {
                    emptyDestMsgDialog.showDialog(
                        activity.supportFragmentManager,
                        OptionsClickListener::class.java.name
                    )
                }
            } else {
                val destinations: MutableList<Destination?>? =
                    userDestinations.getDestinationList()
                // When Destinations exists there are three outcomes. A non-empty list opens the
                // chooser, an empty list shows the same error dialog as above, and a null list
                // shows nothing.
                if (destinations != null && !destinations.isEmpty()) {
                    // Each nested null check ends silently, so a missing activity, inflater or
                    // title view means no dialog appears.
                    val activity: Activity? = fragment.getActivity()
                    if (activity != null) {
                        val inflater: LayoutInflater? = activity.getLayoutInflater()
                        if (inflater != null) {
                            val titleView: View? = inflater.inflate(R.layout.custom_title, null)
                            if (titleView != null) {
                                val titleTxtView: TextView =
                                    titleView.findViewById<View>(R.id.subtitle) as TextView
                                // getSelectedUserName reads the fragment's cached selection, which
                                // onClick set to this row before the menu was shown.
                                titleTxtView.text = Utils.getFormattedString(
                                    R.string.user_description_reset_password,
                                    fragment.getSelectedUserName()
                                )
                                // Labels come only from SMS and VOICE destinations. List positions
                                // in this dialog therefore index that filtered subset, not
                                // destinations.
                                val labels: MutableList<String> =
                                    buildDestinationLabels(destinations)
                                val builder: AlertDialog
                                // Create a custom AlertDialog with list of all destinations.
                                builder = AlertDialog.Builder(
                                    ActivityUtils.contextOf(fragment.getActivity())
                                )
                                    .setCustomTitle(titleView)
                                    .setItems(
                                        labels.toTypedArray<String>()
                                    ) { dialog, position ->
                                        // Cache destination position.
                                        fragment.setSelectedDestinationPosition(position)
                                        // Resets password by sending value of 'selected' (targeted) destination.
                                        var resetPassObj: UserResetPasswordInfoObj? = null
                                        val userId: String? = user.userId
                                        if (userId != null) {
                                            val fiid = Utils.getStringResource(R.string.fiid)
                                            val authId: String = AppSession.getInstance().authId
                                            // The filter must keep the same SMS/VOICE rule as
                                            // buildDestinationLabels so that positions line up.
                                            // For destinations [EMAIL, SMS, VOICE], the labels are
                                            // [SMS, VOICE], and tapping position 1 picks the VOICE
                                            // entry. A missing destinationId value sends an empty
                                            // string.
                                            val destinationId: String =
                                                (destinations.filter {
                                                    "SMS".equals(it?.protocol, ignoreCase = true) ||
                                                        "VOICE".equals(it?.protocol, ignoreCase = true)
                                                }[position] as Destination).destinationId?.value ?: ""
                                            resetPassObj = UserResetPasswordInfoObj(
                                                fiid, authId, userId, destinationId
                                            )
                                        }
                                        // Runs after an item is tapped; a list-item tap also
                                        // dismisses the AlertDialog. If userId is null, null is
                                        // passed to submitRequest.
                                        fragment.submitRequest(resetPassObj)
                                    }
                                    .setNegativeButton(
                                        R.string.ActionSheetButton_Cancel,
                                        DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                                    .create()
                                // Set dialog divider color
                                val divColor: Int = fragment.getResources().getColor(R.color.account_list_divider)
                                val dividerDrawable: Drawable = ColorDrawable(divColor)
                                // The list view is read after create(), so it already exists. The
                                // divider height of 2 is in pixels, and the header and footer
                                // dividers are enabled.
                                val alertListView: ListView = builder.getListView()
                                alertListView.setDivider(dividerDrawable)
                                alertListView.setDividerHeight(2)
                                alertListView.setHeaderDividersEnabled(true)
                                alertListView.setFooterDividersEnabled(true)
                                // Show dialog
                                builder.show()
                            }
                        }
                    }
                } else if (destinations != null) {
                    // This is the same title, icon argument and message as the null-Destinations
                    // case, so both failures look identical to the user.
                    val emptyDestMsgDialog: ConfirmationDialogFragment = ConfirmationDialogFragment.newInstance(
                        Utils.getStringResource(
                            R.string.user_title_reset_password
                        ), -1, Utils.getStringResource(
                            R.string.user_description_error_msg
                        ), DialogConfirmationEvent()
                    )
                    val activity: FragmentActivity? = fragment.getActivity()
                    if (activity != null) {
                        emptyDestMsgDialog.showDialog(
                            activity.supportFragmentManager,
                            OptionsClickListener::class.java.name
                        )
                    }
                }
            }
        }

        /**
         * Try to build destinations according to available phone contact info.
         */
        fun buildDestinationLabels(destinations: MutableList<Destination?>): MutableList<String> {
            // Labels are built in list order, one per SMS or VOICE entry, each with the formatted
            // contact info inserted into its resource string.
            val labels: MutableList<String> = ArrayList<String>()
            for (destination in destinations) {
                val contactInfo: String =
                    Utils.formatPhoneNumber(destination!!.contactInfo)
                // Entries with any other protocol produce no label. The result can be shorter than
                // destinations, or empty, in which case the dialog still opens with only a Cancel
                // button.
                if ("SMS".equals(destination.protocol, ignoreCase = true)) {
                    labels.add(Utils.getFormattedString(R.string.user_item_reset_password_by_sms, contactInfo))
                } else if ("VOICE".equals(destination.protocol, ignoreCase = true)) {
                    labels.add(Utils.getFormattedString(R.string.user_item_reset_password_by_phone, contactInfo))
                }
            }
            return labels
        }

        /**
         * Open UserDetail page for current user.
         */
        fun openUserDetail(selectedUser: User) {
            // Start the detail screen for the current user.
            val userDetailIntent: Intent =
                Intent(Utils.getAppContext(), UserDetailActivity::class.java)
            // The cast requires User to implement Parcelable, otherwise it throws
            // ClassCastException. The extra's key is read from the target string resource.
            userDetailIntent.putExtra(Utils.getStringResource(R.string.target), selectedUser as Parcelable)
            // Started through the fragment rather than the adapter's context.
            fragment.startActivity(userDetailIntent)
        }

        /**
         * view is the clicked control: the options Button in legacy mode or the image icon in
         * modern mode. The Button cast below runs only in legacy mode.
         */
        override fun onClick(view: View) {
            var accessMenu: PopupMenu? = null
            // If user is active, display Access Detail and (if flag is up) Reset Password and
            // Generate Access Code.
            if (user.isUserActive()) {
                // USER_ACTIVE_OPTIONS is 11 (0x1 | 0x2 | 0x8). Without user support options, the
                // literal 1 equals OPTIONS_ACCESS_DETAIL, so only the detail item shows.
                // isUserActive is checked before isUserLocked, so a user for whom both are true
                // gets the active options.
                accessMenu =
                    buildPopupMenu(view, if (Utils.isUserSupportOptionsEnabled()) USER_ACTIVE_OPTIONS else 1)
            } else if (user.isUserLocked()) {
                // if user account is locked, display Access Detail and (if flag is up) Reset Password
                // and Unlock.
                accessMenu =
                    buildPopupMenu(view, if (Utils.isUserSupportOptionsEnabled()) USER_LOCKED_OPTIONS else 1)
            } else {
                // Otherwise, just provide the user with details (for analysis).
                accessMenu = buildPopupMenu(view, OPTIONS_ACCESS_DETAIL)
            }

            // Cache current button position.
            fragment.setSelectedUserPosition(position)
            // For modern UI disabled, change button icon.
            if (!Utils.isAutoEnrollEnabled()) {
                (view as Button).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(getContext(), R.drawable.arrow_down),
                    null
                )
                // Handle dismiss events accordingly.
                accessMenu.setOnDismissListener(
                    PopupMenu.OnDismissListener { menu: PopupMenu ->
                        restoreArrowDrawable(
                            view,
                            this@UserAccessListViewAdapter,
                            menu
                        )
                    })
            }
            // The fragment's selected position is cached before the menu is shown, so the
            // selection points at this row when a menu action or the reset-password title reads
            // it. In legacy mode the button shows the down arrow while the menu is open. Both
            // dismissal and menuItemListener set it back to the up arrow.
            accessMenu.show()
        }

        /**
         * Dismiss arrow drawable (reset).
         */
        private fun restoreArrowDrawable(
            view: View,
            adapter: UserAccessListViewAdapter,
            menu: PopupMenu
        ) {
            (view as Button).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(adapter.getContext(), R.drawable.arrow_up),
                null
            )
        }
    }

    /**
     * Helper to handle toggled state of user access switch.
     */
    private fun onAccessToggled(
        user: User?, adapter: UserAccessListViewAdapter,
        position: Int,
        holder: ViewHolder,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // Hold and unhold requests send AppSession's selectedProductUserGuid as the customer id.
        // The menu actions send the session authId instead.
        val FIID = Utils.getStringResource(R.string.fiid)
        val ficIdentifier: String = AppSession.getInstance().selectedProductUserGuid
        // A null user or a null userId sends an empty string.
        val userId: String = (if (user != null) user.userId else null) ?: ""
        // Set position of active user in adapter list.
        fragment.setSelectedUserPosition(position)
        // Unchecked sends a hold request and checked sends an unhold request. Each is followed by
        // its own analytics event.
        if (!isChecked) { // Disable user access from digital banking.
            val requestHoldObj: UserAccessHoldInfoObj = UserAccessHoldInfoObj()
            requestHoldObj.setFIID(FIID)
            requestHoldObj.setFICustomerId(ficIdentifier)
            requestHoldObj.setUserId(userId)
            fragment.submitRequest(requestHoldObj)
            AnalyticsTracker.trackEvent(IfsAppEvent.USER_ACCESS_DISABLE)
            // The status text is set right after submitting and does not wait for any result.
            holder.statusView?.text =
                Utils.capitalizeFirst(Utils.getStringResource(R.string.user_access_on_hold_text))
        } else { // Enable user access...
            val requestUnholdObj: UserAccessUnholdInfoObj =
                UserAccessUnholdInfoObj()
            requestUnholdObj.setFIID(FIID)
            requestUnholdObj.setFICustomerId(ficIdentifier)
            requestUnholdObj.setUserId(userId)
            fragment.submitRequest(requestUnholdObj)
            AnalyticsTracker.trackEvent(IfsAppEvent.USER_ACCESS_ENABLE)
            // Only the row's text changes and the User object is untouched. The next getView for
            // this row redraws status, color and checked state from the model again.
            holder.statusView?.text =
                if ((user != null && user.isLocked() == true)) Utils.getStringResource(R.string.user_access_locked_text) else Utils.getStringResource(
                    R.string.user_access_active_text
                )
        }
    }

    /**
     * Used by getView to hide the access switch for users still in a review, setup or update
     * stage.
     */
    fun isPendingSetup(user: User?): Boolean {
        val userStatus: String? = user?.getStatus()
        var hasPendingSetup = false
        // A null user, null status or empty status returns false.
        if (userStatus != null && !userStatus.isEmpty()) {
            val FI_REVIEW_PREFIX: String? =
                Utils.getStringResource(R.string.user_access_fi_review_prefix_text)
            // A status matches if it starts with any of the three prefix strings. For example, a
            // status beginning with the fi-review prefix text returns true. Matching is
            // case-sensitive and looks only at the start.
            if ((userStatus.startsWith(
                    FI_REVIEW_PREFIX.toString()
                )
                        || userStatus.startsWith(
                    Utils.getStringResource(R.string.user_access_setup_prefix_text).toString()
                ))
                || userStatus.startsWith(
                    Utils.getStringResource(R.string.user_access_update_prefix_text).toString()
                )
            ) {
                hasPendingSetup = true
            }
        }
        return hasPendingSetup
    }

    /**
     * OPTIONS values are bit flags for buildPopupMenu. REQUEST_TYPE values are menu item IDs for
     * menuItemListener. The two sets match numerically but are used separately.
     */
    companion object {
        // User options
        private const val OPTIONS_ACCESS_DETAIL = 0x1
        /**
         * Each option takes its own bit, so combined values can be tested bit by bit.
         */
        private const val OPTIONS_RESET_PASSWORD = 0x2
        private const val OPTIONS_UNLOCK = 0x4 // locked state
        private const val OPTIONS_GENERATE_ACCESS_CODE = 0x8

        // Compound options list.
        private const val USER_ACTIVE_OPTIONS =
            OPTIONS_ACCESS_DETAIL or OPTIONS_RESET_PASSWORD or OPTIONS_GENERATE_ACCESS_CODE
        /**
         * USER_LOCKED_OPTIONS is 7 (0x1 | 0x2 | 0x4): detail, reset password and unlock, but no
         * access code.
         */
        private const val USER_LOCKED_OPTIONS =
            OPTIONS_ACCESS_DETAIL or OPTIONS_RESET_PASSWORD or OPTIONS_UNLOCK

        // Options request types.
        private const val REQUEST_TYPE_CHECK_ACCESS_DETAIL = Menu.FIRST
        /**
         * Menu.FIRST is 1, so the four IDs are 1, 2, 4 and 8. They only need to be distinct for
         * the when in menuItemListener.
         */
        private const val REQUEST_TYPE_CHECK_RESET_PASSWORD = 1 shl 1
        private const val REQUEST_TYPE_CHECK_UNLOCK_USER = 1 shl 2
        private const val REQUEST_TYPE_CHECK_GENERATE_ACCESS_CODE =
            1 shl 3
    }
}
