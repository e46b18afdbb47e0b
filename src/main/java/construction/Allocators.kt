package construction

import sun.misc.Unsafe

/** Creates instances without running a constructor. */
class Allocators private constructor(private val unsafe: Unsafe) {
    /** Throws InstantiationException for interfaces and abstract classes. */
    fun allocate(cls: Class<*>): Any = unsafe.allocateInstance(cls)

    companion object {
        @JvmField
        val DEFAULT = Allocators(
            Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        )
    }
}
