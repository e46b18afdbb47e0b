package states

import symbols.NullMarkers
import java.util.concurrent.atomic.AtomicReference

/** An atomic cell that stores NullMarkers.NULL in place of null. */
class StateCell(initial: Any?) {
    private val value = AtomicReference(initial ?: NullMarkers.NULL)

    fun read(): Any? = value.get().takeIf { it !== NullMarkers.NULL }

    fun compareAndSet(expected: Any?, next: Any?): Boolean = value.compareAndSet(expected, next)
}
