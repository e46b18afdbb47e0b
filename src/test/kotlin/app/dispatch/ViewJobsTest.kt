/*
 * Robolectric tests that build a DispatchHandler around a different object each time (an
 * accessibility channel, a surface, a dialog screen or a fragment host), call one of its methods
 * and check the effects. Overridden views, bridges, renderers and fragments append what reaches
 * them to the shared seen list, so each assertion fixes both which calls happened and their order.
 */
package app.dispatch

import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import fragments.DialogScreen
import fragments.FragmentHost
import fragments.PendingResult
import holders.Link
import io.flutter.embedding.engine.renderer.FlutterRenderer
import io.flutter.embedding.engine.systemchannels.AccessibilityChannel
import io.flutter.view.AccessibilityBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import results.ActivityOutcome
import surface.SurfaceState

@RunWith(RobolectricTestRunner::class)
class ViewJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so this log starts empty in every test.
     */
    private val seen = ArrayList<String>()

    @Test
    fun accessibilityMessagesReachTheBridgeAndAreAnsweredOnce() {
        val view = object : View(context) {
            override fun announceForAccessibility(text: CharSequence?) {
                seen.add("announce $text")
            }
        }
        val bridge = object : AccessibilityBridge(view) {
            override fun sendAccessibilityEvent(virtualViewId: Int, eventType: Int) {
                seen.add("event $virtualViewId $eventType")
            }
        }
        val handler = DispatchHandler(AccessibilityChannel(Holder(bridge)), 0)
        // Each reply appends "reply" and its value, so the expected list shows one reply per
        // message, each carrying null.
        val reply = Link(null) { seen.add("reply $it") }
        handler.handleAccessibilityMessage(hashMapOf("type" to "announce", "data" to hashMapOf("message" to "hi")), reply)
        // Each type becomes an Android event type on node 4: tap gives 1 (view clicked), focus
        // gives 8 (view focused), longPress gives 2 (view long clicked).
        for (type in listOf("tap", "focus", "longPress")) {
            handler.handleAccessibilityMessage(hashMapOf("type" to type, "nodeId" to 4), reply)
        }
        // A tooltip and an unknown type are still answered, but the expected list has no
        // announcement or event for either.
        handler.handleAccessibilityMessage(hashMapOf("type" to "tooltip", "data" to hashMapOf("message" to "tip")), reply)
        handler.handleAccessibilityMessage(hashMapOf("type" to "unknown"), reply)
        // A channel whose handler is null still sends one reply and raises no event.
        DispatchHandler(AccessibilityChannel(null), 0).handleAccessibilityMessage(hashMapOf("type" to "tap", "nodeId" to 4), reply)
        assertEquals(
            listOf("announce hi", "reply null", "event 4 1", "reply null", "event 4 8", "reply null",
                "event 4 2", "reply null", "reply null", "reply null", "reply null"),
            seen
        )
    }

    @Test
    fun surfaceHandsTheListenerToItsRenderers() {
        // Builds a renderer that logs its name with each listener added or removed.
        fun renderer(name: String) = object : FlutterRenderer() {
            override fun removeIsDisplayingFlutterUiListener(listener: Any?) { seen.add("$name remove $listener") }
            override fun addIsDisplayingFlutterUiListener(listener: Any?) { seen.add("$name add $listener") }
        }
        val surface = SurfaceState(View(context), "listener")
        val handler = DispatchHandler(surface, 0)
        // Per the expected list, the first renderer is never given the listener yet loses it when
        // the second arrives, and the second gets it before hiding removes it.
        handler.attachRenderer(renderer("first"))
        handler.attachRenderer(renderer("second"))
        handler.resume()
        handler.hideAndDetachSurface()
        assertEquals(listOf("first remove listener", "second add listener", "second remove listener"), seen)
        // Hiding leaves the view fully transparent, and detaching clears the surface's renderer.
        assertEquals(0f, surface.view.alpha)
        assertNull(surface.renderer)
    }

    @Test
    fun dialogWithOwnerShowsItsViewOrIsAnError() {
        val owner = object : LifecycleOwner {
            // Reading the lifecycle throws, so any call that consults it fails the test.
            override val lifecycle: Lifecycle get() = error("not asked")
        }
        val error = assertThrows(IllegalStateException::class.java) {
            // With true and no view set, a non-null owner must throw; the two calls below show
            // that false or a null owner return quietly.
            DispatchHandler(DialogScreen("d", true), 0).onChanged(owner)
        }
        assertEquals(
            "Fragment DialogScreen{d} did not return a View from onCreateView() or this was called before onCreateView().",
            error.message
        )
        DispatchHandler(DialogScreen("s", false), 0).onChanged(owner)
        DispatchHandler(DialogScreen("d", true), 0).onChanged(null)

        val created = DialogScreen("v", true)
        created.view = View(context)
        created.dialog = Dialog(context)
        DispatchHandler(created, 0).onChanged(owner)
        assertNotNull(created.view!!.parent)
        // A second call on the same screen, whose view now has a parent, must throw.
        val contained = assertThrows(IllegalStateException::class.java) {
            DispatchHandler(created, 0).onChanged(owner)
        }
        assertEquals("DialogFragment can not be attached to a container view", contained.message)
    }

    @Test
    fun activityResultReachesTheNewestRequester() {
        val host = FragmentHost()
        host.store.add(object : DialogScreen("f1", false) {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                seen.add("f1 $requestCode $resultCode ${data?.action}")
            }
        })
        // Requests are served newest first: 3 reaches f1, 2 names a missing fragment and is only
        // logged, 1 reaches f1, and the fourth call finds none left and logs that, naming the
        // handler.
        host.pendingResults.add(PendingResult("f1", 1))
        host.pendingResults.add(PendingResult("gone", 2))
        host.pendingResults.add(PendingResult("f1", 3))
        val handler = DispatchHandler(host, 0)
        repeat(4) { handler.deliverActivityResult(ActivityOutcome(-1, Intent("done"))) }
        assertEquals(listOf("f1 3 -1 done", "f1 1 -1 done"), seen)
        // Both problems go to the FragmentManager log tag rather than throwing.
        assertEquals(
            listOf("Activity result delivered for unknown Fragment gone", "No Activities were started for result for $handler"),
            ShadowLog.getLogsForTag("FragmentManager").map { it.msg }
        )
    }
}
