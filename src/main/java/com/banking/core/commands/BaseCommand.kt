package com.banking.core.commands

/**
 * Something a screen can start: BaseBankingFragment.executeCommand runs it after showing its
 * loading state.
 */
interface BaseCommand {
    fun execute()
}
