package events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Announces new access tokens to whoever watches for them (e.g. the token refresh timer).
 */
object AccessTokenEvents {

    private val updates = MutableSharedFlow<String?>(extraBufferCapacity = 1)

    /** Emits each new access token as it is announced. */
    @JvmStatic
    fun accessTokenUpdates(): SharedFlow<String?> = updates.asSharedFlow()
}
