package listener

/**
 * The trade screen behind the trading widget, which sets up the widget's view.
 */
interface TradingWidgetListener {
    fun setupView()
}
