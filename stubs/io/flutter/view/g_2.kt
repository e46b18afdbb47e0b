// Stand-in for the Flutter accessibility bridge; the engine it hands actions to is a host.
package io.flutter.view

import android.view.View
import android.view.accessibility.AccessibilityEvent

open class g_2(@JvmField val a: View) {
    fun e(virtualId: Int, eventType: Int): AccessibilityEvent {
        val event = AccessibilityEvent(eventType)
        event.setSource(a, virtualId)
        event.packageName = a.context.packageName
        return event
    }

    fun i(event: AccessibilityEvent) {
        a.parent?.requestSendAccessibilityEvent(a, event)
    }

    /** Hands [action] on node [nodeId] to the engine. */
    open fun h(nodeId: Int, action: Int) {
    }
}
