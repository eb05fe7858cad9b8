/*
 * Holds the process-wide environment, null until EnvironmentManager first reads or sets it.
 */
package app.network2

import com.banking.core.net.Environment

object EnvironmentStore {

    var current: Environment? = null

}
