/*
 * Supplies TIN accounts to an ArrayAdapter-backed list, building a fresh row for each position.
 * Each row shows the location name in the branding button colour and font, and a tinted check when
 * its product user GUID equals the selected account's.
 */
package com.banking.bankinglibrary.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.utils.BrandingStyles

class TinSpinnerAdapter(
    context: Context, resourceId: Int,
    private val tins: List<TINAccount>,
    private val selectedTin: TINAccount
) :
    ArrayAdapter<TINAccount>(context, resourceId, tins) {
    private var filteredTins: MutableList<TINAccount> = ArrayList<TINAccount>()

    /**
     * Reads from the constructor's list directly; filteredTins is never consulted here.
     */
    override fun getItem(position: Int): TINAccount {
        return tins.get(position)
    }

    override fun getCount(): Int {
        return super.getCount()
    }

    /**
     * convertView is ignored, so every call inflates a new row; the TINAccount is stored as the
     * row's tag for later lookup.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.ensenta_modern_ui_rdc_tin_list_item, null)

        val tin = getItem(position)
        view.tag = tin

        val tinLocation = view.findViewById<TextView>(R.id.tin_location)
        tinLocation.setText(tin.getLocationName())
        tinLocation.setTextColor(BrandingStyles.getBrandButtonColor())
        tinLocation.setTypeface(BrandingStyles.getTypefaceForWeight())

        // A null selected GUID is replaced by an empty string, so a row whose own GUID is null
        // does not match it.
        if (tin.getProductUserGuid() == if (selectedTin.getProductUserGuid() != null) selectedTin.getProductUserGuid() else "") {
            val image = view.findViewById<ImageView>(R.id.check_image)
            image.visibility = View.VISIBLE
            image.setColorFilter(BrandingStyles.getBrandLinkColor())
        }

        return view
    }
}
