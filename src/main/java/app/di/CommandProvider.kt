/*
 * Lets an implementer hand out the CacheManager as its command set.
 */
package app.di

import com.banking.core.commands.CacheManager

interface CommandProvider{
    val commandSet: CacheManager
}
