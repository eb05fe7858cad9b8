package viewutils

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import extensions.applyLayoutConstraints

/** Layout set-up shared by the accounts widget's lists and grouping rows. */
object LayoutUtils {
    /** A vertical list. */
    fun setupRecyclerView(recyclerView: RecyclerView, context: Context) {
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /** Applies the set, cloned from the grouping row, to the row in the widget. */
    fun applyGroupingRowConstraints(set: ConstraintSet, groupingRow: ConstraintLayout, parent: ViewGroup) =
        set.applyLayoutConstraints(groupingRow, parent)
}
