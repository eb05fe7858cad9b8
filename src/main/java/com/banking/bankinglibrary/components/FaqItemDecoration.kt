/*
 * Draws a copy of the header of the section whose rows are on top, so it stays pinned while rows
 * scroll under it. onDrawOver finds the header through ItemActionHandler, and headerViewFor builds
 * or reuses a holder bound to it. layoutHeader sizes that holder to the list.
 */
package com.banking.bankinglibrary.components

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the header of the section at the top of the list pinned while its rows scroll under it;
 * the next section's header pushes it up when it arrives. The adapter tells which positions are
 * headers and builds the header view (its own view type for that position).
 */
class FaqItemDecoration(
    private val recyclerView: RecyclerView,
    private val itemActionHandler: ItemActionHandler
) : RecyclerView.ItemDecoration() {

    interface ItemActionHandler {
        fun isHeaderPosition(position: Int): Boolean
    }

    private var pinnedHeader: RecyclerView.ViewHolder? = null
    private var pinnedHeaderPosition = RecyclerView.NO_POSITION

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        if (topPosition == RecyclerView.NO_POSITION) return
        // Searches back from the top row to the nearest header. With headers at 0 and 5 and row 7
        // on top, header 5 is pinned; with no header at or above the top row, nothing is drawn.
        val headerPosition = (topPosition downTo 0).firstOrNull { itemActionHandler.isHeaderPosition(it) } ?: return
        val header = headerViewFor(parent, headerPosition) ?: return

        // The next header, when it reaches the pinned one, pushes it up.
        var offset = 0
        for (i in 1 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION && itemActionHandler.isHeaderPosition(position)) {
                // Only the first header after the top child counts. While its top is above the
                // pinned header's bottom, the pinned copy moves up by the overlap: a height of 60
                // and a next header at top 40 give offset -20.
                if (child.top < header.height) offset = child.top - header.height
                break
            }
        }
        c.save()
        c.translate(0f, offset.toFloat())
        header.draw(c)
        c.restore()
    }

    private fun headerViewFor(parent: RecyclerView, headerPosition: Int): View? {
        val adapter = parent.adapter ?: return null
        // The holder is rebound only when the pinned position changes. It is reused when its view
        // type still matches; otherwise the adapter makes a new one.
        if (pinnedHeaderPosition != headerPosition || pinnedHeader == null) {
            @Suppress("UNCHECKED_CAST")
            val typedAdapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            val holder = pinnedHeader?.takeIf { it.itemViewType == adapter.getItemViewType(headerPosition) }
                ?: typedAdapter.createViewHolder(recyclerView, adapter.getItemViewType(headerPosition))
            typedAdapter.bindViewHolder(holder, headerPosition)
            layoutHeader(parent, holder.itemView)
            pinnedHeader = holder
            pinnedHeaderPosition = headerPosition
        }
        return pinnedHeader?.itemView
    }

    private fun layoutHeader(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val lp = view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // With the default MATCH_PARENT/WRAP_CONTENT params, the header fills the list's width
        // less its padding and is as tall as its content. Laid out at 0,0, it is drawn at the top
        // of the canvas before the offset applies.
        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, lp.width)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, lp.height)
        view.measure(childWidth, childHeight)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
