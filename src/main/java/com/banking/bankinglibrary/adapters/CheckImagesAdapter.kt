/*
 * Shows a list of bitmaps as tappable image rows and passes taps to one optional listener.
 * setOnItemClickListener stores the listener, and each row's click handler reads it only when
 * tapped, so it can be set before or after binding. Until a listener is set, taps do nothing.
 */
package com.banking.bankinglibrary.adapters

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.R.id as ViewId

class CheckImagesAdapter(
    private val context: Context,
    private val bitmaps: ArrayList<Bitmap>
) : RecyclerView.Adapter<CheckImagesAdapter.CheckImageViewHolder>() {

    /**
     * Receives the tapped image view and the adapter position that row had when it was bound.
     */
    interface OnItemClickListener {
        fun onItemClick(imageView: ImageView, position: Int)
    }

    private var itemClickListener: OnItemClickListener? = null

    class CheckImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(ViewId.ensenta_modern_ui_details_check_images)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckImageViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.ensenta_modern_ui_check_images_list_item, parent, false)
        return CheckImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: CheckImageViewHolder, position: Int) {
        holder.imageView.setImageBitmap(bitmaps[position])

        // The lambda captures the position from bind time and reads itemClickListener on each
        // click, so a listener set after binding still gets the tap.
        holder.imageView.setOnClickListener {
            itemClickListener?.onItemClick(holder.imageView, position)
        }
    }

    override fun getItemCount(): Int = bitmaps.size

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }
}
