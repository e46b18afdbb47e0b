package fragments

import android.content.Intent

/** A fragment, known by [who], that may be shown as a dialog. */
open class DialogScreen(@JvmField val who: String, @JvmField val isDialog: Boolean) {
    fun deliverResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }

    /** Receives the result of an activity this fragment started. */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun toString(): String = "DialogScreen{$who}"
}
