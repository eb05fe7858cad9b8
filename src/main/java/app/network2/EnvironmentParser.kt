/*
 * Maps an exact, case-sensitive name to an Environment; any other value, such as "prod", yields
 * QAL1.
 */
package app.network2

import com.banking.core.net.Environment

interface EnvironmentParser {
    fun parseEnvironment(value: String): Environment {
        return when (value) {
            "PROD" -> Environment.PROD
            "STAGE" -> Environment.STAGE
            "QAL1" -> Environment.QAL1
            "QAL2" -> Environment.QAL2
            "HTTPSIM" -> Environment.HTTPSIM
            else -> Environment.QAL1
        }
    }
}
