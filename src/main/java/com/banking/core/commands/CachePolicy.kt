package com.banking.core.commands

/**
 * How long a command's last answer may be reused instead of calling the network again.
 */
enum class CachePolicy(val maxAgeMillis: Long) {
    NO_CACHE(0L),
    SESSION(Long.MAX_VALUE)
}
