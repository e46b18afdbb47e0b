/*
 * Receives an activity result value whose type is left open.
 */
package results

interface ResultCallback {
    fun deliverActivityResult(resultValue: Any?)
}
