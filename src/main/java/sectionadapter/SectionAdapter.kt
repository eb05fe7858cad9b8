/*
 * Adapts sections.SectionAdapter to the transfer account chooser's names: each create and bind
 * hook of the base forwards to an abstract Tin or Account method. Subclasses implement only those,
 * with TIN holders as section headers and account holders as item rows.
 */
package sectionadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import rowholder.ExpandableRowHolder
import rowholder.RowHolder
import sectionmodels.SectionViewHolder

/**
 * The sections adapter (sections.SectionAdapter) under the names the transfer account chooser
 * uses: a TIN header row per section and an account row per item.
 */
abstract class SectionAdapter<TVH : ExpandableRowHolder, AVH : RowHolder>(
    groups: List<SectionViewHolder<*>>,
    isDefaultViewExpanded: Boolean
) : sections.SectionAdapter<TVH, AVH>(groups, isDefaultViewExpanded) {

    /**
     * The returned holder must really be a TVH, since onCreateHeaderViewHolder only casts it
     * unchecked.
     */
    abstract fun onCreateTinViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder

    abstract fun onCreateAccountViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder

    /**
     * tinSectionPosition receives the section index, not an adapter position.
     */
    abstract fun bindTinViewHolder(holder: TVH, tinSectionPosition: Int, section: SectionViewHolder<*>?)

    /**
     * accountAdapterPosition receives the section index, not an adapter position;
     * itemRelativePosition is the item's index within that section, from 0.
     */
    abstract fun bindAccountViewHolder(holder: AVH, accountAdapterPosition: Int, section: SectionViewHolder<*>?, itemRelativePosition: Int)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): TVH = onCreateTinViewHolder(parent, viewType) as TVH

    @Suppress("UNCHECKED_CAST")
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): AVH = onCreateAccountViewHolder(parent, viewType) as AVH

    override fun onBindHeaderViewHolder(holder: TVH, groupIndex: Int, group: SectionViewHolder<*>?) =
        bindTinViewHolder(holder, groupIndex, group)

    override fun onBindItemViewHolder(holder: AVH, groupIndex: Int, group: SectionViewHolder<*>?, itemIndex: Int) =
        bindAccountViewHolder(holder, groupIndex, group, itemIndex)
}
