/*
 * Lays expandable sections out as one flat list. SectionState keeps one expanded flag per section
 * and maps a flat position to a header or item row by walking the sections and counting their
 * visible rows. The adapter answers RecyclerView's count, type and bind calls from that mapping. A
 * header tap flips its section's flag, then notifies the inserted or removed item rows and the
 * changed header.
 */
package sections

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sectionholders.SectionHeaderHolder
import sectionholders.SectionItemHolder
import sectionmodels.SectionViewHolder

/**
 * A RecyclerView adapter over expandable sections: each section is a header row followed, while
 * the section is expanded, by one row per item. Tapping a header toggles its section.
 * Row view types: [VIEW_TYPE_ITEM] for item rows and [VIEW_TYPE_HEADER] for header rows.
 */
abstract class SectionAdapter<GVH : SectionHeaderHolder, CVH : SectionItemHolder>(
    groups: List<SectionViewHolder<*>>,
    isDefaultViewExpanded: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The sections and which of them are expanded, indexed like the sections. */
    val sectionState = SectionState(groups, BooleanArray(groups.size) { isDefaultViewExpanded })

    fun getSectionList(): SectionState = sectionState

    abstract fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): GVH

    abstract fun onBindHeaderViewHolder(holder: GVH, groupIndex: Int, group: SectionViewHolder<*>?)

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): CVH

    abstract fun onBindItemViewHolder(holder: CVH, groupIndex: Int, group: SectionViewHolder<*>?, itemIndex: Int)

    /**
     * Recomputed on each call by summing every section's rows. For example, sections of 2 items
     * expanded, 3 collapsed and 1 expanded give 3 + 1 + 2 = 6.
     */
    override fun getItemCount(): Int = sectionState.visibleRowCount()

    override fun getItemViewType(position: Int): Int = sectionState.getKey(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_HEADER) {
            // The click callback is set once, when the holder is made; at tap time the holder
            // passes its current adapter position.
            onCreateHeaderViewHolder(parent, viewType).also { holder ->
                holder.onHeaderClick = { position -> toggleGroupAt(position) }
            }
        } else {
            onCreateItemViewHolder(parent, viewType)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val key = sectionState.getKey(position)
        val group = sectionState.getSection(key)
        if (key.type == VIEW_TYPE_HEADER) {
            // The casts rely on the view type from getItemViewType matching the key read here, so
            // header positions got holders from onCreateHeaderViewHolder.
            onBindHeaderViewHolder(holder as GVH, key.groupIndex, group)
        } else {
            onBindItemViewHolder(holder as CVH, key.groupIndex, group, key.itemIndex)
        }
    }

    fun isGroupExpanded(group: SectionViewHolder<*>): Boolean {
        // indexOf matches by equals, so the first equal section is used; a section not in the list
        // counts as collapsed.
        val index = sectionState.sections.indexOf(group)
        return index >= 0 && sectionState.expanded[index]
    }

    /** Expands a collapsed section or collapses an expanded one. */
    fun toggleGroup(group: SectionViewHolder<*>) {
        val index = sectionState.sections.indexOf(group)
        if (index >= 0) {
            toggleGroupIndex(index, null)
        }
    }

    private fun toggleGroupAt(flatPosition: Int) {
        val key = sectionState.getKey(flatPosition)
        toggleGroupIndex(key.groupIndex, flatPosition)
    }

    private fun toggleGroupIndex(groupIndex: Int, headerPosition: Int?) {
        // A tap passes the header's flat position. toggleGroup passes null, so the position is
        // summed from the rows above; for example, 3 + 1 = 4 for the third section in the example
        // above.
        val headerFlat = headerPosition ?: sectionState.headerPosition(groupIndex)
        val count = sectionState.sections[groupIndex].itemCount
        val expanding = !sectionState.expanded[groupIndex]
        // The flag flips before notifying, so getItemCount already reflects the inserted or
        // removed rows when RecyclerView asks.
        sectionState.expanded[groupIndex] = expanding
        // An empty section adds or removes no rows, so only its header is refreshed.
        if (count > 0) {
            // Item rows sit right after the header. Expanding the collapsed second section of the
            // example (header at 3, 3 items) inserts positions 4 to 6.
            if (expanding) notifyItemRangeInserted(headerFlat + 1, count) else notifyItemRangeRemoved(headerFlat + 1, count)
        }
        notifyItemChanged(headerFlat)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is SectionHeaderHolder) {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val index = sectionState.getKey(position).groupIndex
                // Each time a header holder is attached it is told its section's current state, so
                // a recycled holder matches the section it now shows.
                if (sectionState.expanded[index]) holder.expand() else holder.collapse()
            }
        }
    }

    /** A row of the flat list: its view type, its section and, for an item row, the item. */
    data class SectionPosition(val type: Int, val groupIndex: Int, val itemIndex: Int)

    /**
     * expanded holds one flag per section, indexed like sections; its size is fixed at
     * construction.
     */
    class SectionState(val sections: List<SectionViewHolder<*>>, val expanded: BooleanArray) {

        private fun rowsOf(groupIndex: Int): Int =
            1 + if (expanded[groupIndex]) sections[groupIndex].itemCount else 0

        fun visibleRowCount(): Int = sections.indices.sumOf { rowsOf(it) }

        fun headerPosition(groupIndex: Int): Int = (0 until groupIndex).sumOf { rowsOf(it) }

        /** Which section row a flat list position shows. */
        fun getKey(flatPosition: Int): SectionPosition {
            var remaining = flatPosition
            for (index in sections.indices) {
                val rows = rowsOf(index)
                if (remaining < rows) {
                    // Offset 0 in a section is its header, and offset n is item n - 1. In the
                    // example, position 3 is the second section's header and position 5 is item 0
                    // of the third section.
                    return if (remaining == 0) {
                        SectionPosition(VIEW_TYPE_HEADER, index, -1)
                    } else {
                        SectionPosition(VIEW_TYPE_ITEM, index, remaining - 1)
                    }
                }
                remaining -= rows
            }
            // Reached for any position at or past the visible row count, such as 6 in the example.
            throw IndexOutOfBoundsException("No section row at $flatPosition")
        }

        /** The header row of a section. */
        fun getPositionAt(groupIndex: Int): SectionPosition = SectionPosition(VIEW_TYPE_HEADER, groupIndex, -1)

        fun getSection(position: SectionPosition): SectionViewHolder<*> = sections[position.groupIndex]

        fun getHolder(position: SectionPosition): SectionViewHolder<*> = getSection(position)
    }

    /**
     * These are the view types returned by getItemViewType; onCreateViewHolder treats any value
     * but 2 as an item row.
     */
    companion object {
        const val VIEW_TYPE_ITEM = 1
        const val VIEW_TYPE_HEADER = 2
    }
}
