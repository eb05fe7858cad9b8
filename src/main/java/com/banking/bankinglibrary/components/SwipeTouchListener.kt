package com.banking.bankinglibrary.components

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ListView

/**
 * Swipes on the rows of a list: a swipe to the left over a row selects it, a swipe to the right
 * deselects it; the callback decides which rows can be swiped. Taps and scrolls go on to the list.
 */
class SwipeTouchListener(private val listView: ListView, private val callback: SwipeCallback?) : View.OnTouchListener {

    interface SwipeCallback {
        fun onRowSelected(view: ListView, target: View)
        fun onRowDeselected(view: ListView, target: View)
        fun canSelectRow(target: View): Boolean
    }

    private val slop = ViewConfiguration.get(listView.context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var row: View? = null

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                val position = listView.pointToPosition(event.x.toInt(), event.y.toInt())
                row = if (position == ListView.INVALID_POSITION) null
                else listView.getChildAt(position - listView.firstVisiblePosition)
            }
            MotionEvent.ACTION_UP -> {
                val target = row ?: return false
                row = null
                val dx = event.x - downX
                if (Math.abs(dx) <= slop * 2 || Math.abs(dx) < Math.abs(event.y - downY) || callback?.canSelectRow(target) != true) {
                    return false
                }
                if (dx < 0) callback.onRowSelected(listView, target) else callback.onRowDeselected(listView, target)
                return true
            }
            MotionEvent.ACTION_CANCEL -> row = null
        }
        return false
    }
}
