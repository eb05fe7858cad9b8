package com.banking.core.commands

/**
 * Last answers of the commands, keyed by command class name (BaseNetworkCommand.cacheKey), shared
 * by the whole process.
 */
object CacheManager {

    private class Entry(val data: Any, val storedAt: Long)

    private val entries = HashMap<String, Entry>()

    /**
     * The answer stored under [key] while it is younger than the policy allows, else null.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(policy: CachePolicy, key: String): T? {
        val entry = entries[key] ?: return null
        val age = System.currentTimeMillis() - entry.storedAt
        return if (age <= policy.maxAgeMillis) entry.data as T else null
    }

    @Synchronized
    fun put(key: String, data: Any) {
        entries[key] = Entry(data, System.currentTimeMillis())
    }

    /**
     * Drops the answer stored under [key], so the next run of that command calls the network.
     */
    @JvmStatic
    @Synchronized
    fun clear(key: String) {
        entries.remove(key)
    }

    /**
     * Drops every stored answer (logout), so no command reuses data of the ended session.
     */
    @JvmStatic
    @Synchronized
    fun clear() {
        entries.clear()
    }
}
