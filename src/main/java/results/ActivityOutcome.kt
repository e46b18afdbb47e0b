/*
 * The result code and optional Intent that an activity returned.
 */
package results

import android.content.Intent

class ActivityOutcome(@JvmField val resultCode: Int, @JvmField val data: Intent?)
