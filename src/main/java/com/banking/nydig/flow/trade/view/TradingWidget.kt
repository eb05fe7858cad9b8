/*
 * Hosts the trading widget's pages: a row of tab labels above a frame that holds one fragment at a
 * time. setUpView stores the texts and makes the widget visible. setUpViewPager builds one tab per
 * entry of the trading_widget_pages string array and shows the first page. A tab click replaces
 * the frame's fragment with a new one made by that page's factory.
 */
package com.banking.nydig.flow.trade.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.banking.nydig.R
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import listener.TradingWidgetListener

/**
 * The trading widget of the trade screen: hidden until its texts are bound, then showing its
 * first page (the trade dashboard), with a tab a page to show the others.
 */
class TradingWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var widgetModel: TradingWidgetModel? = null
        private set

    private val tabs = LinearLayout(context)
    /**
     * The frame needs an id because a fragment transaction places fragments by container id.
     */
    private val page = FrameLayout(context).apply { id = generateViewId() }

    init {
        orientation = VERTICAL
        addView(tabs)
        addView(page, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun bind(model: TradingWidgetModel) {
        widgetModel = model
    }

    fun setUpView(model: TradingWidgetModel, listener: TradingWidgetListener) {
        bind(model)
        visibility = VISIBLE
    }

    fun setUpViewPager(activity: FragmentActivity, pages: List<() -> Fragment>) {
        tabs.removeAllViews()
        // Tabs match the page list index for index, so pages must be non-empty and at least as
        // long as the title array. Each setup clears the old tabs first.
        resources.getStringArray(R.array.trading_widget_pages).forEachIndexed { index, title ->
            tabs.addView(TextView(context).apply { text = title; setOnClickListener { showPage(activity, pages[index]) } })
        }
        showPage(activity, pages.first())
    }

    private fun showPage(activity: FragmentActivity, page: () -> Fragment) {
        activity.supportFragmentManager.beginTransaction().replace(this.page.id, page()).commit()
    }
}
