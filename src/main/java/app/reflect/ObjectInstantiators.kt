package app.reflect

class ObjectInstantiators {

    /* Class-scoped instantiator: constructor if available, else allocator */
    fun <T> instantiatorFor(clazz: Class<T>): Instantiator<T> {
        // The allocator is used only when no no-arg constructor is declared; other reflection
        // errors propagate.
        return constructorInstantiator(clazz) ?: unsafeInstantiator(clazz)
    }

    /* Build constructor-backed instantiator; return null if there is no no-arg ctor */
    @Suppress("UNCHECKED_CAST")
    private fun <T> constructorInstantiator(c: Class<T>): Instantiator<T>? {
        return try {
            val ctor = c.getDeclaredConstructor().apply {
                // Accessibility is set once at lookup, so private no-arg constructors work on
                // every call.
                if (!isAccessible) isAccessible = true
            }
            // Exceptions thrown by the constructor reach callers wrapped in
            // InvocationTargetException.
            Instantiator { ctor.newInstance() as T }
        } catch (e: NoSuchMethodException) {
            null
        }
    }

    /* Build allocator-backed instantiator */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unsafeInstantiator(c: Class<T>): Instantiator<T> {
        val alloc = Allocator.AllocatorFactory.create(c)
        return Instantiator { alloc.newInstance() as T }
    }
}
