package fcm

import android.content.Context
import com.banking.bankinglibrary.notifications.ns.Destination
import com.banking.bankinglibrary.notifications.ns.NSCoordinator
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import destinations.PushDestinationStore
import java.util.UUID

/**
 * The user's push destination for this device: registering the device's messaging token as a
 * destination, and clearing it. Results of a deletion are reported through NSCoordinator.
 */
object FcmRegistry {

    @Volatile
    private var destinationId: String? = null

    @Volatile
    private var updatePending = false

    /** The id of the user's destination on this device, or null when there is none. */
    fun getUserFCMDestinationId(): String? = destinationId

    fun hasDestination(): Boolean = destinationId != null

    /** True while a registration is under way and its result has not been reported yet. */
    fun isUpdatePending(): Boolean = updatePending

    /**
     * Registers the device for push: the task carries the device's messaging token and succeeds
     * only when one is known (NSCoordinator.deviceToken); the destination is then created for the
     * user. onComplete runs with the finished task either way.
     */
    fun register(context: Context, onComplete: (Task<String>) -> Unit) {
        updatePending = true
        val token = NSCoordinator.deviceToken
        val task: Task<String> = if (token.isNullOrBlank()) {
            Tasks.forException(IllegalStateException("No messaging token is available on this device"))
        } else {
            Tasks.forResult(token)
        }
        if (task.isSuccessful) {
            val destination = Destination(UUID.randomUUID().toString(), task.result, Destination.Protocol.PUSH)
            PushDestinationStore.put(destination)
            destinationId = destination.contactId
        }
        updatePending = false
        onComplete(task)
    }

    /**
     * Deletes the user's destination on this device and reports the result, tagged DELETE.
     */
    fun clearDestination() {
        val id = destinationId
        if (id == null) {
            NSCoordinator.instance.notifyFailure(NSCoordinator.NSEnum.DELETE)
            return
        }
        PushDestinationStore.remove(id)
        destinationId = null
        NSCoordinator.instance.notifySuccess(NSCoordinator.NSEnum.DELETE)
    }

    /** Forgets the user's destination and any registration under way, without reporting. */
    fun reset() {
        destinationId = null
        updatePending = false
    }
}
