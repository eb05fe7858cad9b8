/*
 * Lists TIN accounts in a bottom sheet and reports which one the user picks. newInstance builds
 * the adapter from the list and an optional default selection, and wires the adapter's pick
 * callback to notifyAccountChosen. That method forwards the account to the stored listener and
 * then closes the sheet. Utils.isAutoEnrollEnabled() chooses the theme and the layout, and also
 * turns on header styling taken from MUIBrandingManager's light theme. The fragment must come from
 * newInstance, because adapter and listener are assigned only there and onCreateView reads the
 * adapter.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.TinChooserRecyclerViewAdapter
import com.banking.bankinglibrary.branding.MUIBrandingManager
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TinChoiceBottomSheetDialogFragment : BottomSheetDialogFragment() {
	private lateinit var recyclerView: RecyclerView
	private lateinit var adapter: TinChooserRecyclerViewAdapter

	/**
	 * Assigned only in newInstance. It is called once for each pick, through notifyAccountChosen.
	 */
	private lateinit var listener: OnAccountSelectedListener

	interface OnAccountSelectedListener {
		fun onAccountSelected(account: TINAccount)
	}

	/**
	 * The same flag is checked here, for the layout choice and for the header styling, so theme,
	 * layout and header always match.
	 */
	override fun getTheme(): Int {
		return if (Utils.isAutoEnrollEnabled()) {
			R.style.BottomSheetDialogModelTheme
		} else {
			super.getTheme()
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? {
		val view = if (Utils.isAutoEnrollEnabled())
			inflater.inflate(R.layout.tin_choice_bottom_sheet_modern_ui, container, false)
		else
			inflater.inflate(R.layout.tin_choice_bottom_sheet_dialog, container, false)

		// Both layouts must provide this id, and the modern layout must also provide the header
		// id. A missing view fails when it is assigned or used.
		recyclerView = view.findViewById(R.id.tin_choice_recycler_view)
		val layoutManager = LinearLayoutManager(activity)
		layoutManager.orientation = LinearLayoutManager.VERTICAL
		recyclerView.layoutManager = layoutManager
		// If the fragment was not built by newInstance, this lateinit read throws
		// UninitializedPropertyAccessException.
		recyclerView.adapter = adapter

		if (Utils.isAutoEnrollEnabled()) {
			val theme = MUIBrandingManager.getTheme(MUIBrandingManager.PreferredTheme.LIGHT)

			val header: TextView = view.findViewById(R.id.tin_choice_dialog_header)
			header.setTextColor(theme.textColors.primary)
			// 700 is the bold font weight
			header.typeface = theme.headingFont.getTypeface(700)
		}

		return view
	}

	companion object {
		@JvmStatic
		fun newInstance(
			tinAccounts: List<TINAccount>,
			defaultSelected: TINAccount?,
			selectionListener: OnAccountSelectedListener,
		): TinChoiceBottomSheetDialogFragment {
			val dialogFragment = TinChoiceBottomSheetDialogFragment()
			// The adapter's lambda captures this instance, so a tap in the list reaches
			// notifyAccountChosen on the same fragment.
			dialogFragment.adapter = TinChooserRecyclerViewAdapter(tinAccounts, defaultSelected) {
				dialogFragment.notifyAccountChosen(it)
			}
			dialogFragment.listener = selectionListener

			return dialogFragment
		}
	}

	/**
	 * The listener is called before dismiss, so it gets the account while the sheet is still
	 * showing.
	 */
	private fun notifyAccountChosen(account: TINAccount) {
		listener.onAccountSelected(account)
		dismiss()
	}
}
