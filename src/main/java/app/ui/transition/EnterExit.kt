/*
 * Names a transition direction, Enter or Exit, as an inline string wrapper that prints its label.
 */
package app.ui.transition

import kotlin.jvm.JvmInline

@JvmInline
internal value class EnterExit(val value: String) {
    override fun toString(): String = value

    companion object {
        val Enter = EnterExit("Enter")
        val Exit = EnterExit("Exit")
    }
}
