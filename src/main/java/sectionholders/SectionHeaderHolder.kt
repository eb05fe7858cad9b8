package sectionholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The header row of a section. A tap asks the adapter to expand or collapse the section; the
 * holder is then told which of the two happened so it can animate.
 */
abstract class SectionHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    /** Set by the adapter: toggles the section at this holder's position. */
    var onHeaderClick: ((Int) -> Unit)? = null

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val position = bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            onHeaderClick?.invoke(position)
        }
    }

    open fun expand() {}

    open fun collapse() {}
}
