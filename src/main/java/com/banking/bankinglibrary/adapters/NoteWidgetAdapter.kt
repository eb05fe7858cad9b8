/*
 * Turns a list of note widgets into rows that show a title and a description, hiding whichever
 * text is blank. Each bind sets text, visibility, alignment and the optional default typeface
 * again, because a recycled holder keeps whatever an earlier row set. A row with only one text has
 * it centered. A row with neither text has its item view hidden but still counts toward the item
 * count.
 */
package com.banking.bankinglibrary.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.R.id as ViewId
import com.banking.bankinglibrary.model.JSON.navigation.widget.NoteWidget
import com.banking.bankinglibrary.utils.BrandingStyles
import com.banking.bankinglibrary.utils.Utils

class NoteWidgetAdapter(noteWidgets: List<NoteWidget>) : RecyclerView.Adapter<NoteWidgetAdapter.NoteViewHolder>() {

    private var notes: List<NoteWidget> = noteWidgets

    class NoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are nullable, so every later use goes through a safe call and does nothing if
         * the view is absent.
         */
        val titleView: TextView? = itemView.findViewById(ViewId.note_widget_row_title)
        val descriptionView: TextView? = itemView.findViewById(ViewId.note_widget_row_description)

        // Alignment from the layout, restored when a row shows both texts.
        val titleAlignment: Int = titleView?.textAlignment ?: View.TEXT_ALIGNMENT_GRAVITY
        val descriptionAlignment: Int = descriptionView?.textAlignment ?: View.TEXT_ALIGNMENT_GRAVITY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.note_widget_row, parent, false)
        return NoteViewHolder(view)
    }

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        val note = notes[position]
        // A null label or description, a null string, an empty string and a whitespace-only string
        // all count as blank in the checks below.
        val titleText = note.label?.string
        val descText = note.description?.string

        // Handle Title
        if (!titleText.isNullOrBlank()) {
            // The default branding typeface is applied only when Utils.isAutoEnrollEnabled()
            // returns true; otherwise the typeface is not touched.
            if (Utils.isAutoEnrollEnabled()) holder.titleView?.typeface = BrandingStyles.getDefaultTypeface()
            holder.titleView?.text = titleText
            holder.titleView?.visibility = View.VISIBLE
        } else {
            // Clearing the text keeps a recycled holder from keeping an earlier note's title while
            // it is hidden.
            holder.titleView?.text = null
            holder.titleView?.visibility = View.GONE
        }

        // Handle Description
        if (!descText.isNullOrBlank()) {
            if (Utils.isAutoEnrollEnabled()) holder.descriptionView?.typeface = BrandingStyles.getDefaultTypeface()
            holder.descriptionView?.text = descText
            holder.descriptionView?.visibility = View.VISIBLE
        } else {
            holder.descriptionView?.text = null
            holder.descriptionView?.visibility = View.GONE
        }

        // Center both texts when either one is blank
        if (titleText.isNullOrBlank() || descText.isNullOrBlank()) {
            holder.titleView?.textAlignment = View.TEXT_ALIGNMENT_CENTER
            holder.descriptionView?.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            holder.titleView?.textAlignment = holder.titleAlignment
            holder.descriptionView?.textAlignment = holder.descriptionAlignment
        }

        // Hide the entire item if both are blank
        if (titleText.isNullOrBlank() && descText.isNullOrBlank()) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int = notes.size
}
