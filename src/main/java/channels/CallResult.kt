/*
 * Answers one channel call with a value, an error, or not-implemented.
 */
package channels

interface CallResult {
    fun success(value: Any?)

    fun error(code: String, message: String?, details: Any?)

    fun notImplemented()
}
