/*
 * Wraps a single colour int named subdued.
 */
package com.banking.bankinglibrary.branding

class SubduedColor(
    val subdued: Int

)
