package views

import android.view.View

/** A view made by a ViewMaker; [view] is null when it has none. */
interface PlatformView {
    val view: View?
}
