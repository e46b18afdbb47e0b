/*
 * Checks value jobs of DispatchHandler: printing header entries in pairs, creating instances
 * without running constructors, and making an EnumMap whose key class comes from a field's generic
 * type.
 */
package app.dispatch

import headers.HeadersBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.EnumMap

@RunWith(RobolectricTestRunner::class)
class ValueJobsTest {
    class Built {
        /**
         * True only when the constructor runs, so an instance allocated without it reads false.
         */
        @JvmField
        var ran = true
    }

    abstract class Abstract

    enum class Key { A }

    @Suppress("unused")
    class Fields {
        @JvmField
        var typed: EnumMap<Key, String>? = null

        @JvmField
        var wildcard: EnumMap<*, String>? = null
    }

    @Test
    fun headersPrintNamesAndValuesInPairs() {
        val builder = HeadersBuilder()
        // The trailing name c has no value and is left out of the text.
        builder.entries.addAll(listOf("a", "1", "b", "2", "c"))
        assertEquals("a: 1\nb: 2\n", DispatchHandler(builder).toString())
        assertEquals("text", DispatchHandler("text", 13).toString())
    }

    @Test
    fun instancesAreMadeWithoutConstructors() {
        assertFalse((DispatchHandler(Built::class.java, 11).createInstance() as Built).ran)
        val error = assertThrows(RuntimeException::class.java) { DispatchHandler(Abstract::class.java, 11).createInstance() }
        // The failure names the class and wraps the InstantiationException from allocation.
        assertTrue(error.message!!.startsWith("Unable to create instance of " + Abstract::class.java))
        assertTrue(error.cause is InstantiationException)
    }

    @Test
    fun enumMapsNeedAnEnumKeyClass() {
        val typed = Fields::class.java.getField("typed").genericType
        val map = DispatchHandler(typed, 0).createInstance() as EnumMap<*, *>
        // The unchecked put of Key.A below succeeds only if the map's key class is Key.
        assertTrue(map.isEmpty())
        (map as MutableMap<Key, String>)[Key.A] = "a"
        for (type in listOf(Fields::class.java.getField("wildcard").genericType, EnumMap::class.java)) {
            val error = assertThrows(IllegalArgumentException::class.java) { DispatchHandler(type, 0).createInstance() }
            // This is the text TypeErrors.invalidType builds: the message followed by the type.
            assertEquals("Invalid EnumMap type: $type", error.message)
        }
    }
}
