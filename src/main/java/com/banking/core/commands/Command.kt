package com.banking.core.commands

/**
 * A unit of work whose outcome goes to a listener. Subclasses do the work in [onExecute]; while
 * [isCancelled] is set, a network command no longer reports to its listener.
 */
abstract class Command(protected val commandListener: CommandListener) : BaseCommand {

    /**
     * Base of the listener interfaces of the commands; each command's own listener adds its
     * callbacks.
     */
    interface CommandListener

    var isCancelled: Boolean = false

    abstract fun onExecute()
}
