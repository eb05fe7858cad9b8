/*
 * Single-method functional interface that creates a new T, which may be null.
 */
package app.reflect

fun interface Instantiator<T> {
    fun newInstance(): T?
}
