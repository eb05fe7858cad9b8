package destinations

import com.banking.bankinglibrary.notifications.ns.Destination
import java.util.concurrent.ConcurrentHashMap

/**
 * The push destinations known on this device, by destination id.
 */
object PushDestinationStore {
    private val destinations = ConcurrentHashMap<String, Destination>()

    fun put(destination: Destination) {
        destinations[destination.contactId] = destination
    }

    /** The destination with the id, or null when the id is null or unknown. */
    fun find(destinationId: String?): Destination? = destinationId?.let { destinations[it] }

    fun remove(destinationId: String?) {
        destinationId?.let { destinations.remove(it) }
    }
}
