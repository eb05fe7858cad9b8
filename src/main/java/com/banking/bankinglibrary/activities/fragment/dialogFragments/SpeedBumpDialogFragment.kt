/*
 * Shows a non-cancelable alert with the speed-bump text of a pending NavigationRequest, so the
 * user can either go ahead with the navigation or back out. Both buttons share one click listener.
 * OK passes the request to NavigationManager to proceed, and may finish the current activity.
 * Cancel either finishes a deep-link or push-landing activity, or restores the bottom-nav tab,
 * session key and device id. In both cases it records the request without proceeding. Instances
 * come from newInstance, which hands the request to the private constructor.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.PushNotificationLandingActivity
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.NavigationRequest
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import com.banking.bankinglibrary.utils.Utils

class SpeedBumpDialogFragment private constructor(private val navigation: NavigationRequest) : DialogFragment() {
	/**
	 * `button` is the DialogInterface "which" constant, so the when tells OK apart from Cancel.
	 * Any other value matches no branch and does nothing.
	 */
	private val clickListener: (DialogInterface, Int) -> Unit = {dialog, button ->

		when (button) {
			AlertDialog.BUTTON_POSITIVE -> {
				dialog.dismiss()

				// The flag is set to false before the hand-off, so NavigationManager gets the
				// request with it already false.
				this@SpeedBumpDialogFragment.navigation.speedBumpHandled = false

				NavigationManager.setNavigationInfoAndProceed(this@SpeedBumpDialogFragment.navigation)

				if (this@SpeedBumpDialogFragment.navigation.shouldFinishActivity()) {
					this@SpeedBumpDialogFragment.navigation.activityController.finish()
				}
			}
			AlertDialog.BUTTON_NEGATIVE -> {
				dialog.dismiss()
				// Finishing needs both conditions: the request asks for it, and the controller is
				// one of the two entry activities. Any other combination keeps the activity and
				// restores its state instead.
				if (this@SpeedBumpDialogFragment.navigation.shouldFinishActivity() && (this@SpeedBumpDialogFragment.navigation.activityController is DeepLinkActivity || this@SpeedBumpDialogFragment.navigation.activityController is PushNotificationLandingActivity)) {
					this@SpeedBumpDialogFragment.navigation.activityController.finish()
				} else {
					// A null tabIndex leaves both the bottom-nav selection and the session key
					// untouched.
					this@SpeedBumpDialogFragment.navigation.tabIndex?.let {tabIndex ->
						this@SpeedBumpDialogFragment.navigation.activityController.updateBottomNavSelection(tabIndex)
						Utils.setCurrentSessionKey(this@SpeedBumpDialogFragment.navigation.sessionKey)
					}

					if (this@SpeedBumpDialogFragment.navigation.shouldClearDeviceId()) {
						Utils.setCurrentDeviceId(null)
					}
				}
				// Runs on both paths of the Cancel branch and stores the request without
				// proceeding.
				NavigationManager.setNavigationInfo(this@SpeedBumpDialogFragment.navigation)
			}
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// Use the Builder class for convenient dialog construction
		val activity = activity
		// With no attached activity there is nothing to build the AlertDialog on. The fragment
		// dismisses itself and returns the default dialog.
		if (activity == null) {
			dismiss()
			return super.onCreateDialog(savedInstanceState)
		}

		// Null when the request has no item.
		val messageTxt = navigation.item?.speedBumpText

		// The fragment and the builder are both made non-cancelable, so the only way out is one of
		// the two buttons.
		isCancelable = false

		return AlertDialog.Builder(activity).setMessage(messageTxt)
			.setPositiveButton(R.string.Speed_Bump_AlertButton_OK, clickListener)
			.setNegativeButton(R.string.Speed_Bump_AlertButton_Cancel, clickListener)
			.setCancelable(false)
			.create()
	}

	companion object {
		fun newInstance(targetNavigation: NavigationRequest): SpeedBumpDialogFragment {
			return SpeedBumpDialogFragment(targetNavigation)
		}
	}
}
