package session

import com.banking.bankinglibrary.utils.SessionTimer

/**
 * Session timer events raised outside the UI: a successful server response counts as activity,
 * so the session's idle time starts over.
 */
object TimerEvents {

    /** Starts the session's idle time over. */
    fun resetTimer() {
        SessionTimer.getInstance().reset()
    }
}
