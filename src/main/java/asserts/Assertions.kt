/*
 * Throws IllegalStateException with the given message when a condition is false.
 */
package asserts

object Assertions {
    @JvmStatic
    fun check(message: String, condition: Boolean) {
        if (!condition) {
            throw IllegalStateException(message)
        }
    }
}
