package com.banking.bankinglibrary.utils

import android.os.CountDownTimer
import com.banking.core.commands.VerifyTokenCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.VerifyTokenResponseModel
import events.AccessTokenEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Object to handle the access token refresh timer
 */
object AccessTokenHandler {

    private var timer: CountDownTimer? = null
    private var retryCount = 0
    /**
     * One retry, so a failing check makes at most two verify calls before giving up.
     */
    private const val maxRetries = 1
    private var lastRefreshTime: Long = System.currentTimeMillis()

    init {
        // Any access token update restarts the 270000 ms window and clears retries.
        CoroutineScope(Dispatchers.Default).launch {
            AccessTokenEvents.accessTokenUpdates().collectLatest {
                resetTokenState()
            }
        }
    }

    /**
     * Reset the state of the access token handling, setting the last refresh time to the
     * current time and resetting the retry count to 0.
     */
    @JvmStatic
    @Synchronized
    fun resetTokenState() {
        lastRefreshTime = System.currentTimeMillis()
        retryCount = 0
    }

    /**
     * Start the timer
     */
    @JvmStatic
    @Synchronized
    fun startRefreshTimer() {
        resetTokenState() // When starting a new timer, reset state first
        timer?.cancel()
        // Runs for 3600000 ms (one hour), checking every 10000 ms, about 360 checks. onFinish does
        // nothing, so checks stop after an hour until the timer is started again.
        timer = object : CountDownTimer(3600000L, 10000L) {
            override fun onTick(millisUntilFinished: Long) {
                checkTokenExpiry()
            }

            override fun onFinish() {
            }
        }.start()
    }

    /**
     * Stop the timer
     */
    @JvmStatic
    @Synchronized
    fun stopRefreshTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Check if the token is close to expiring and if so, verify it
     */
    private fun checkTokenExpiry() {
        val currentTime = System.currentTimeMillis()
        val timeSinceLastRefresh = currentTime - lastRefreshTime
        // 270000 ms is 4.5 minutes since the last reset. Past it, every 10 s tick verifies again
        // until resetTokenState runs.
        if (timeSinceLastRefresh >= 270000.0) {
            verifyToken()
        }
    }

    /**
     * Verify the token by executing the VerifyTokenCommand
     */
    private fun verifyToken() {
        VerifyTokenCommand(
            context = Utils.getAppContext(),
            callback = VerifyTokenCallback()
        ).execute()
    }

    /**
     * Callback for the VerifyTokenCommand
     *
     * This callback is called by the VerifyTokenCommand when the token is verified
     * successfully or when there is an error.
     *
     * If the token is verified successfully, the retry count is reset to 0.
     * On an error with code 60034, or once the retries are used up, the retry count
     * and the token state are reset. On any other error the retry count is incremented
     * and the token is verified again.
     */
    class VerifyTokenCallback : VerifyTokenCommand.Callback {

        override fun onSuccess(model: VerifyTokenResponseModel?) {
            Timber.d("verify token:: success $model")
            // Success clears retries only; lastRefreshTime is not changed here.
            retryCount = 0
        }

        override fun onError(response: ErrorResponse) {
            Timber.e("verify token:: error ${response.message} code:: ${response.code}")

            // Code 60034 ends retrying at once, the same as running out of retries.
            if (response.code == 60034 ||
                retryCount >= maxRetries
            ) {
                retryCount = 0
                // Resetting pushes the next verify another 270000 ms away.
                resetTokenState()
            } else {
                retryCount = retryCount + 1
                verifyToken()
            }
        }
    }
}
