/*
 * Shows a list of bitmaps, which may include nulls, with one zoomable image view per row inflated
 * from the item layout. RecyclerView asks for the count, creates holders and binds each position
 * by reading the bitmap at that same index.
 */
package com.banking.bankinglibrary.adapters

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.R.id as ViewId
import com.banking.bankinglibrary.activities.fragment.EnsentaModernUIZoomClassImageView

class BitmapZoomAdapter(private val bitmaps: List<Bitmap?>) :
    RecyclerView.Adapter<BitmapZoomAdapter.ZoomViewHolder>() {

    class ZoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is looked up once per inflated row and reused each time RecyclerView rebinds
         * this holder.
         */
        val zoomView: EnsentaModernUIZoomClassImageView = itemView.findViewById(ViewId.zoomImageDetails)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZoomViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ensenta_modern_ui_item_zoom_check_images, parent, false)
        return ZoomViewHolder(view)
    }

    override fun onBindViewHolder(holder: ZoomViewHolder, position: Int) {
        val bitmap = bitmaps[position]
        // A null entry still counts toward getItemCount, but binding it sets no image on the view.
        if (bitmap != null) {
            holder.zoomView.setImageBitmap(bitmap)
        }
    }

    override fun getItemCount(): Int = bitmaps.size
}
