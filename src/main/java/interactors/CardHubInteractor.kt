/*
 * Fetches the card-control sessions from the bank. On success it starts the CardControl SDK with
 * the returned cards. A progress indicator is shown for the length of the request. A failed
 * request and a bad response both show the same generic error message.
 */
package interactors

import app.di.ApiProvider
import com.banking.bankinglibrary.R
import com.banking.cardhub.controllers.CardHubController
import com.banking.cardhub.controllers.CardHubDetailController
import com.banking.core.models.response.OndotSessionsResponse
import locator.ServiceLocator
import ondot.CardControl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the user's card-control session from the bank's server and opens the SDK's card list with
 * its cards; a failed load is shown as the screen's error.
 */
class CardHubInteractor(private val controller: CardHubController) {

    fun load() {
        // Each path below hides this indicator before doing anything else.
        controller.showProgress()
        // The controller itself serves as the Context for the lookup.
        ServiceLocator.get(controller, ApiProvider::class.java).bankApi.getOndotSessions()
            .enqueue(object : Callback<OndotSessionsResponse> {
                override fun onResponse(call: Call<OndotSessionsResponse>, response: Response<OndotSessionsResponse>) {
                    controller.hideProgress()
                    val session = response.body()
                    if (response.isSuccessful && session != null) {
                        // A null card list is passed as an empty one. CardHubDetailController is
                        // the screen the SDK is given for a card's details.
                        CardControl.start(controller, session.cards.orEmpty(), CardHubDetailController::class.java)
                    } else {
                        // A non-2xx code and a success without a body get the same message as a
                        // network failure.
                        controller.showError(controller.getString(R.string.generic_error_message_application))
                    }
                }

                override fun onFailure(call: Call<OndotSessionsResponse>, t: Throwable) {
                    controller.hideProgress()
                    controller.showError(controller.getString(R.string.generic_error_message_application))
                }
            })
    }
}
