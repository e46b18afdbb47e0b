package fragments

import android.app.Dialog
import android.content.Intent
import android.view.View

/** A fragment, known by [who], that may be shown as a dialog. */
open class DialogScreen(@JvmField val who: String, @JvmField val isDialog: Boolean) {
    /** The view its onCreateView() returned, if any, and the dialog that shows it. */
    @JvmField var view: View? = null
    @JvmField var dialog: Dialog? = null

    fun deliverResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }

    /** Receives the result of an activity this fragment started. */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun toString(): String = "DialogScreen{$who}"
}
