package homeinteractor

import android.content.Context
import app.session2.AppSession
import com.banking.R
import headerpresenter.HeaderPresenter

/**
 * Greets the signed-in customer by the first word of the name the sign-in answered.
 */
class HomePageInteractorImpl(private val context: Context) : HomePageInteractor {
    lateinit var headerPresenter: HeaderPresenter

    override fun fetchHeader() {
        val name = AppSession.getInstance().fiCustomer?.name.orEmpty().split(" ")[0]
        headerPresenter.showHeader(context.getString(R.string.home_page_greeting, name))
    }
}
