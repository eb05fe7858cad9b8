package app.reflect

import java.lang.reflect.InvocationTargetException

/**
 * Allocates instances of one class without running any of its constructors; the fields keep their
 * default values. ObjectInstantiators falls back to it for classes without a no-arg constructor.
 */
fun interface Allocator {
    fun newInstance(): Any

    object AllocatorFactory {

        /** sun.misc.Unsafe's single instance, which both the JVM and Android's runtime carry. */
        private val unsafe: Any? by lazy {
            try {
                val unsafeClass = Class.forName("sun.misc.Unsafe")
                val field = unsafeClass.getDeclaredField("theUnsafe")
                field.isAccessible = true
                field.get(null)
            } catch (e: ReflectiveOperationException) {
                null
            }
        }

        /**
         * An allocator for clazz backed by Unsafe.allocateInstance. Abstract classes and interfaces
         * make newInstance throw InstantiationException; without Unsafe it throws
         * UnsupportedOperationException naming the class.
         */
        fun create(clazz: Class<*>): Allocator {
            val unsafe = unsafe
                ?: return Allocator {
                    throw UnsupportedOperationException("Cannot allocate " + clazz.name + ": no allocator on this runtime")
                }
            val allocateInstance = unsafe.javaClass.getMethod("allocateInstance", Class::class.java)
            return Allocator {
                try {
                    allocateInstance.invoke(unsafe, clazz)
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            }
        }
    }
}
