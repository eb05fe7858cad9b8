package rowholder

import android.view.View
import sectionholders.SectionHeaderHolder

/**
 * The header row of a section that a tap expands or collapses; [onExpand] and [onCollapse] are
 * told which of the two happened.
 */
abstract class ExpandableRowHolder(itemView: View) : SectionHeaderHolder(itemView) {

    open fun onExpand() {}

    open fun onCollapse() {}

    override fun expand() = onExpand()

    override fun collapse() = onCollapse()
}
