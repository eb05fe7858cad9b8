/*
 * Starts an aspects request through AspectsCommand and acts as that command's listener: failures
 * are only logged, and non-null responses are handed to the presenter set on this object.
 */
package app.aspects

import android.content.Context
import com.banking.core.commands.AspectsCommand
import com.banking.core.models.response.AspectsResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.Logger as AppLogger
import presenter.AspectPresenter

class AspectsFetcher(context: Context) : AspectInteractor, AspectsCommand.Listener {

    private val context: Context = context

    /**
     * This is lateinit, so setAspectPresenter must run before a non-null response arrives, or
     * reading it throws.
     */
    private lateinit var aspectPresenter: AspectPresenter

    fun getAspectPresenter(): AspectPresenter {
        return aspectPresenter
    }

    fun setAspectPresenter(aspectPresenter: AspectPresenter) {
        this.aspectPresenter = aspectPresenter
    }

    override fun fetchAspects() {
        AspectsCommand(context, this).execute()
    }

    override fun onAspectsFailure(response: ErrorResponse) {
        AppLogger.instance.log("Failed Aspects response")
    }

    override fun onAspectsReceived(model: AspectsResponseModel?) {

        AppLogger.instance.log("Received Aspects response")
        // A null model is dropped without calling the presenter.
        model?.let {
            getAspectPresenter().showAspects(model)
        }

    }

}
