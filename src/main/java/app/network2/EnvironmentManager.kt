/*
 * Chooses the app's network environment and keeps it in EnvironmentStore. The first read defaults
 * it to QAL1, and setEnvironmentValue replaces it by name through the inherited parser.
 */
package app.network2

import com.banking.core.net.Environment
import logging.Logger

object EnvironmentManager : EnvironmentParser {
    /**
     * The current environment, as [getEnvironment] gives it.
     */
    val environment: Environment
        /**
         * Without this JvmName the property's JVM getter would be named getEnvironment and clash
         * with the function below.
         */
        @JvmName("currentEnvironment") get() = getEnvironment()

    fun getEnvironment(): Environment {
        Logger.d("Environment!!! --- %s", EnvironmentStore.current)
        // The first call stores a default, so later calls only return the stored value.
        if (EnvironmentStore.current == null) {
            val environment = try {
                parseEnvironment("QAL1")
            } catch (e: IllegalArgumentException) {
                Logger.d("Environment NOT FOUND!!!")
                Environment.QAL1
            }
            EnvironmentStore.current = environment
        }
        return EnvironmentStore.current!!
    }

    /**
     * Overwrites the stored environment, so getEnvironment returns it from then on.
     */
    fun setEnvironmentValue(environmentValue: String) {
        val environment = try {
            parseEnvironment(environmentValue)
        } catch (e: IllegalArgumentException) {
            Environment.QAL1
        }
        EnvironmentStore.current = environment
        Logger.d("Set Environment Value --- %s", environmentValue)
        Logger.d("Set Environment --- %s", EnvironmentStore.current)
    }
}
