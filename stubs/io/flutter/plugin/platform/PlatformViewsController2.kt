// Stand-in for the Flutter platform-view controller: acts on the views of its registry.
package io.flutter.plugin.platform

import android.view.MotionEvent
import android.view.View
import bridge.TouchData

class PlatformViewsController2(@JvmField val registry: PlatformViewRegistry) {
    private fun view(id: Int): View =
        registry.platformViews[id]?.view ?: throw IllegalStateException("No platform view with id: $id")

    fun clearFocus(id: Int) {
        view(id).clearFocus()
    }

    fun onTouch(touch: TouchData) {
        val view = view(touch.viewId)
        // Puts the single pointer at 0,0, unlike Flutter's controller, which copies the touch's
        // pointer coordinates.
        val event = MotionEvent.obtain(
            touch.downTime.toLong(), touch.eventTime.toLong(), touch.action, 0f, 0f, touch.metaState
        )
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    fun setDirection(id: Int, direction: Int) {
        view(id).layoutDirection = direction
    }

    fun dispose(id: Int) {
        view(id)
        registry.platformViews.remove(id)
    }
}
