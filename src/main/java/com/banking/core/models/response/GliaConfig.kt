package com.banking.core.models.response

/**
 * The live-chat feature configuration; the session keeps it as received. No caller reads a field
 * of it yet.
 */
class GliaConfig
