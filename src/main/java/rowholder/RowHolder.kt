package rowholder

import android.view.View
import sectionholders.SectionItemHolder

/** An item row of a sectioned list (see sectionadapter.SectionAdapter). */
open class RowHolder(itemView: View) : SectionItemHolder(itemView)
