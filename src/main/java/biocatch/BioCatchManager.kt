package biocatch

import android.content.Context
import com.banking.core.commands.BioCatchCommand
import com.banking.core.commands.BioCatchInitCommand
import com.banking.core.models.response.ErrorResponse

/**
 * The app's entry to behavioural-risk checks. It keeps whether the check was set up and hands
 * the session state to [RequestIdStore].
 *
 * No outside risk service is reached: setting up and starting always succeed locally (with no
 * response model), while [verify] answers with an error saying that no verdict is available, so
 * callers go on as they do on any failed check.
 */
object BioCatchManager {

    @Volatile
    private var initialized = false

    @JvmStatic
    fun initialize(context: Context, callback: BioCatchInitCommand.BioCatchCallback) {
        initialized = true
        callback.onBioCatchInitSuccess(null)
    }

    @JvmStatic
    fun initialize(context: Context, callback: BioCatchCommand.BioCatchCallback) {
        initialized = true
        callback.onSuccess(null)
    }

    /** Sets up (when needed) and starts collection for the session. */
    @JvmStatic
    fun start(context: Context, callback: BioCatchCommand.BioCatchCallback) {
        initialized = true
        RequestIdStore.start()
        callback.onSuccess(null)
    }

    /**
     * Asks for a verdict on [securedCommand] (the action about to run). Without a risk service
     * there is none, and the callback gets an error.
     */
    @JvmStatic
    fun verify(context: Context, securedCommand: String, callback: BioCatchCommand.BioCatchCallback) {
        val reason = if (initialized) "no risk service available" else "risk check not set up"
        callback.onError(ErrorResponse(message = "BioCatch verdict for $securedCommand unavailable: $reason"))
    }
}
