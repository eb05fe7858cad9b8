/*
 * Binds one TIN account row, showing its location name and marking the selected row with a check.
 * With auto-enroll enabled it uses the light branding theme's text colour, body font and a tinted
 * check image; otherwise it puts a checkmark drawable at the end of the text. Taps on the name
 * report the holder's adapter position to the callback given at construction.
 */
package com.banking.bankinglibrary.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.branding.BrandingTheme
import com.banking.bankinglibrary.branding.MUIBrandingManager
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.utils.Utils

class TinAccountViewHolder(view: View, onItemClicked: (Int) -> Unit) :
    RecyclerView.ViewHolder(view) {
    private val locationNameView: TextView = itemView.findViewById<TextView>(R.id.tin_account_name)
    private val brandingTheme: BrandingTheme =
        MUIBrandingManager.getTheme(MUIBrandingManager.PreferredTheme.LIGHT)

    init {
        // The position is read at tap time, so it follows the row after items move; during a
        // pending layout change it can be RecyclerView.NO_POSITION.
        locationNameView.setOnClickListener { onItemClicked(adapterPosition) }
    }

    fun bind(acct: TINAccount, selected: Boolean) {
        locationNameView.text = acct.locationName
        if (Utils.isAutoEnrollEnabled()) {
            locationNameView.setTextColor(brandingTheme.textColors.primary)
            locationNameView.setTypeface(brandingTheme.bodyFont.typefaceForWeight(400))
        }
        if (Utils.isAutoEnrollEnabled()) {
            val checkImageView = itemView.findViewById<ImageView>(R.id.check_image)
            if (selected) {
                checkImageView.setColorFilter(brandingTheme.primaryColors.main)
                checkImageView.visibility = View.VISIBLE
            } else {
                checkImageView.visibility = View.GONE
            }
        } else {
            // A resource id of 0 in the other slots, and in the end slot when unselected, clears
            // any checkmark left from an earlier bind.
            locationNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0,
                if (selected) R.drawable.ic_blue_checkmark else 0, 0
            )
        }
    }
}
