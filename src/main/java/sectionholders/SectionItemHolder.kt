package sectionholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row listed under a section header. */
abstract class SectionItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
