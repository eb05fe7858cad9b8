package signing

import com.appmattus.certificatetransparency.loglist.a_2

/**
 * Looks up an entry of the log list by a string key.
 */
internal fun interface LogLookup {
    /**
     * Retrieves the entry for the given [name].
     *
     * @param name the key to look up
     * @return the [a_2] found for [name]
     */
    fun findLog(name: String): a_2
}
