// Stand-in for the Flutter platform-view controller: acts on the views of its registry.
package io.flutter.plugin.platform

import android.view.MotionEvent
import android.view.View
import bridge.TouchData

class p(@JvmField val b: s_2) {
    private fun view(id: Int): View =
        b.w[id]?.view ?: throw IllegalStateException("No platform view with id: $id")

    fun t(id: Int) {
        view(id).clearFocus()
    }

    fun o(touch: TouchData) {
        val view = view(touch.viewId)
        val event = MotionEvent.obtain(
            touch.downTime.toLong(), touch.eventTime.toLong(), touch.action, 0f, 0f, touch.metaState
        )
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    fun k(id: Int, direction: Int) {
        view(id).layoutDirection = direction
    }

    fun z(id: Int) {
        view(id)
        b.w.remove(id)
    }
}
