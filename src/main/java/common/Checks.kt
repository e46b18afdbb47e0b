/*
 * Returns the checked value, or throws IllegalArgumentException for a null or empty string and
 * NullPointerException for null.
 */
package common

object Checks {
    @JvmStatic
    fun checkNotEmpty(value: String?): String {
        require(!value.isNullOrEmpty()) { "Given String is empty or null" }
        return value
    }

    @JvmStatic
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException("null reference")
}
