package fcm

import android.content.Context
import com.banking.bankinglibrary.notifications.ns.Destination
import com.banking.bankinglibrary.notifications.ns.NSCoordinator
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import app.session2.AppSession
import com.google.firebase.messaging.FirebaseMessaging
import config.AppConfig
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import destinations.PushDestinationStore
import java.util.UUID
import java.util.concurrent.ExecutionException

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
     * Registers the device for push: the task carries the device's messaging token from Firebase
     * (then kept as NSCoordinator.deviceToken); the destination is then kept for the signed-in
     * user on the bank server. onComplete runs with the finished task either way.
     */
    fun register(context: Context, onComplete: (Task<String>) -> Unit) {
        updatePending = true
        val task: Task<String> = FirebaseMessaging.getInstance().token
        if (!task.isComplete) {
            try {
                Tasks.await(task)
            } catch (e: ExecutionException) {
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
        if (task.isSuccessful) {
            NSCoordinator.deviceToken = task.result
            val destination = Destination(UUID.randomUUID().toString(), task.result, Destination.Protocol.PUSH)
            val body = "{\"contactInfo\": \"${task.result}\", \"protocol\": \"PUSH\"}"
            if (send(Request.Builder().url(url(destination.contactId)).put(body.toRequestBody("application/json".toMediaType())))) {
                PushDestinationStore.put(destination)
                destinationId = destination.contactId
            }
        }
        updatePending = false
        onComplete(task)
    }

    /**
     * Deletes the user's destination on this device on the bank server and reports the result,
     * tagged DELETE.
     */
    fun clearDestination() {
        val id = destinationId
        if (id == null || !send(Request.Builder().url(url(id)).delete())) {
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

    private fun url(destinationId: String) = "${AppConfig.baseUrl()}/ns/destinations/$destinationId"

    /** Sends the request with the signed-in session's headers; true when the bank server answers 2xx. */
    private fun send(request: Request.Builder): Boolean = try {
        AppSession.getInstance().getHeaders().forEach { (name, value) -> request.header(name, value) }
        OkHttpClient().newCall(request.build()).execute().use { it.isSuccessful }
    } catch (e: IOException) {
        false
    }
}
