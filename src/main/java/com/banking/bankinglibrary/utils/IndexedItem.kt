/*
 * Pairs a value and its position with the size of the list it came from.
 */
package com.banking.bankinglibrary.utils

public class IndexedItem<T>(private val indexedValue: IndexedValue<T>, public val size: Int) {
    public val index: Int
        get() = indexedValue.index
    public val value: T
        get() = indexedValue.value

    public constructor(value: T, index: Int, size: Int) : this(
        indexedValue = IndexedValue(index, value),
        size = size
    )

    /**
     * indexOf gives the first equal element, or -1 when the value is absent: b in [a, b, b] gives
     * index 1 and size 3.
     */
    public constructor(value: T, container: List<T>) : this(
        value = value,
        index = container.indexOf(value),
        size = container.size
    )
}
