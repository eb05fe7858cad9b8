/*
 * Builds a Greenlight configuration, hands it to the library and ties the app's SessionTimer to
 * the session. launch picks the environment, wraps the token, attaches the event listener and
 * theme, and passes the config to ar.a_2.a. It then schedules startGreenlight after timeoutMillis
 * on the main looper and calls ar.a_2.b. startGreenlight restarts the check timer and routes its
 * expiry to onSessionExpired, which detaches the timer listener and notifies the stored
 * SessionExpireListener. Start and finish events go to the stored GreenlightListener, and a finish
 * also restarts the check timer.
 */
package greenlight

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import ar.b_2
import ar.c_2
import ar.d_2
import br.a_2
import app.session2.AppSession
import com.banking.bankinglibrary.utils.SessionTimer

/**
 * This singleton manager handles the lifecycle of Greenlight, including starting
 * the session, managing timeouts, and handling session expiration.
 */
object GreenlightManager {
    /**
     * Delay in milliseconds before startGreenlight runs after launch; it is public and mutable,
     * and 1000 by default.
     */
    var timeoutMillis: Long = 1000L
    private var greenlightListener: GreenlightListener? = null
    private var sessionExpireListener: SessionExpireListener? = null

    /**
     * Restarts the session check timer and begins monitoring session expiration.
     */
    fun startGreenlight() {
        val sessionTimer = SessionTimer.getInstance()
        sessionTimer.restartCheckTimer();
        // Listen for session expiration.
        sessionTimer.setListener { value -> onSessionExpired(value) }
    }

    /**
     * Cleans up when the Greenlight session expires and triggers the session expiration listener.
     */
    fun onSessionExpired(value: Int) {
        SessionTimer.getInstance().detachListener();
        sessionExpireListener?.onExpired()
    }

    /**
     * Starts a Greenlight session with the provided parameters.
     */
    fun launch(context: Context, token: String?, remediationAnchorSecureXToken: String?, appointmentCategoryId: Int?) {
        val fiConfig = AppSession.getInstance().fiConfiguration
        // A null fiConfig counts as a non-demo setup, because null == true is false.
        val environment = if (fiConfig?.isGreenLightDemoFI == true) {
            c_2.b_2
        } else {
            if ("prod".equals("prod", ignoreCase = true)) {
                c_2.a_2 // Production
            } else {
                c_2.b_2
            }
        }

        val greenlightConfig = b_2(
            environment,
            SessionToken(token),
            null,
            eventListener,
            null,
            GreenlightTheme.getGreenlightTheme()
        )

        ar.a_2.a(greenlightConfig, context)
        Handler(Looper.getMainLooper()).postDelayed({ startGreenlight() }, timeoutMillis)
        // A null anchor token is sent as an empty string and a null category as 0.
        ar.a_2.b(context, remediationAnchorSecureXToken ?: "", appointmentCategoryId ?: 0)
    }

    private val eventListener = object : d_2() {
        @SuppressLint("VisibleForTests")
        override fun onEvent(event: a_2) {
            when (event) {
                a_2.a_3 -> {
                    greenlightListener?.onStarted()
                }
                a_2.b_2 -> {
                    greenlightListener?.onFinished()
                    SessionTimer.getInstance().restartCheckTimer()
                }
                else -> {}
            }
        }
    }

    fun getGreenlightListener(): GreenlightListener? = greenlightListener

    fun setGreenlightListener(listener: GreenlightListener) {
        greenlightListener = listener
    }

    fun setSessionExpireListener(listener: SessionExpireListener) {
        sessionExpireListener = listener
    }
}
