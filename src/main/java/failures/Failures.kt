/*
 * Logs a failure message at error level under the tag Failures.
 */
package failures

import android.util.Log

object Failures {
    @JvmStatic
    fun report(message: String) {
        Log.e("Failures", message)
    }
}
