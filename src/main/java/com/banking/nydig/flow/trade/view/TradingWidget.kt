package com.banking.nydig.flow.trade.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import listener.TradingWidgetListener

/**
 * The trading widget of the trade screen: hidden until its texts are bound, then showing its
 * first page (the trade dashboard).
 */
class TradingWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var widgetModel: TradingWidgetModel? = null
        private set

    fun bind(model: TradingWidgetModel) {
        widgetModel = model
    }

    fun setUpView(model: TradingWidgetModel, listener: TradingWidgetListener) {
        bind(model)
        visibility = VISIBLE
    }

    fun setUpViewPager(activity: FragmentActivity, pages: List<() -> Fragment>) {
        activity.supportFragmentManager.beginTransaction().replace(id, pages.first()()).commit()
    }
}
