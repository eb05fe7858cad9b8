/*
 * A serializable holder for six values; toString prints them in order inside parentheses.
 * Serializing succeeds only when each value is itself serializable.
 */
package com.banking.bankinglibrary.mfa

import java.io.Serializable

data class Sextuple<A, B, C, D, E, F>(val first: A, val second: B, val third: C, val fourth: D, val fifth: E, val sixth: F):Serializable {
    override fun toString(): String = "($first, $second, $third, $fourth, $fifth, $sixth)"
}
