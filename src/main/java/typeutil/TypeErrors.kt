/*
 * Throws IllegalArgumentException whose message is the given text followed by the type.
 */
package typeutil

import java.lang.reflect.Type

object TypeErrors {
    @JvmStatic
    fun invalidType(type: Type, message: String): Nothing = throw IllegalArgumentException(message + type)
}
