// Stand-in for the Flutter stylus plugin: asks the input method manager about stylus handwriting.
package io.flutter.plugin.editing

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

open class ScribePlugin(@JvmField val view: View) {
    private val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /** Whether stylus handwriting is a feature of this device. */
    open fun isFeatureAvailable(): Boolean = inputMethodManager.isStylusHandwritingAvailable

    /** Whether stylus handwriting is available now. */
    open fun isStylusHandwritingAvailable(): Boolean = inputMethodManager.isStylusHandwritingAvailable

    /** Starts stylus handwriting in the view. */
    open fun startStylusHandwriting() {
        inputMethodManager.startStylusHandwriting(view)
    }
}
