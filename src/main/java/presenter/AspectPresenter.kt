package presenter

import com.banking.core.models.response.AspectsResponseModel
import com.banking.home.controllers.HomePageListener

/** Hands the served aspects to the home's listener (its state manager). */
class AspectPresenter {
    var listener: HomePageListener? = null

    fun showAspects(model: AspectsResponseModel) {
        listener?.onAspectsReady(model)
    }
}
