// Stand-in for the Flutter accessibility bridge: sends accessibility events for its root view.
package io.flutter.view

import android.view.View
import android.view.accessibility.AccessibilityEvent

open class AccessibilityBridge(@JvmField val rootAccessibilityView: View) {
    fun obtainAccessibilityEvent(virtualViewId: Int, eventType: Int): AccessibilityEvent {
        val event = AccessibilityEvent(eventType)
        event.setSource(rootAccessibilityView, virtualViewId)
        event.packageName = rootAccessibilityView.context.packageName
        return event
    }

    fun sendAccessibilityEvent(event: AccessibilityEvent) {
        rootAccessibilityView.parent?.requestSendAccessibilityEvent(rootAccessibilityView, event)
    }

    /**
     * Unlike Flutter's bridge, this sends even when accessibility is disabled; Flutter's returns
     * early then.
     */
    open fun sendAccessibilityEvent(virtualViewId: Int, eventType: Int) {
        sendAccessibilityEvent(obtainAccessibilityEvent(virtualViewId, eventType))
    }
}
