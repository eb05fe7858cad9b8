package headerpresenter

import com.banking.home.controllers.HomePageListener
import headermodel.HeaderViewModel

/** Hands the header's text to the home's listener (its state manager). */
class HeaderPresenter {
    var listener: HomePageListener? = null

    fun showHeader(greeting: String) {
        listener?.onHeaderModelReady(HeaderViewModel(greeting))
    }
}
