/*
 * Runs DispatchHandler as a channel call handler under Robolectric and checks the answers it
 * gives. call() hands one method to a fresh Answers and returns what it recorded, so each list
 * holds only that call's answers, and an empty list means the handler gave none. Apart from these
 * direct calls, one test goes through an InProcessMessenger and checks the encoded reply bytes.
 */
package app.dispatch

import android.content.Context
import android.content.ContextWrapper
import android.view.MotionEvent
import android.view.View
import bridge.ChannelHolder
import channels.CallCodec
import channels.CallResult
import channels.ChannelCall
import holders.Link
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.embedding.engine.dart.InProcessMessenger
import io.flutter.plugin.editing.ScribePlugin
import io.flutter.plugin.platform.PlatformViewRegistry
import io.flutter.plugin.platform.PlatformViewsController2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import views.PlatformView
import views.ViewMaker
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class ChannelJobsTest {
    /** Records each answer as text. */
    private class Answers : CallResult {
        /**
         * Entries are kept in arrival order; error details are left out.
         */
        val seen = ArrayList<String>()
        override fun success(value: Any?) { seen.add("success $value") }
        override fun error(code: String, message: String?, details: Any?) { seen.add("error $code $message") }
        override fun notImplemented() { seen.add("notImplemented") }
    }

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun call(handler: DispatchHandler, method: String, args: Any?): List<String> =
        Answers().also { handler.onMethodCall(ChannelCall(method, args), it) }.seen

    @Test
    fun navigationAnswersThroughTheMessenger() {
        val messenger = InProcessMessenger()
        // Construction alone must register the navigation handler on the messenger.
        DispatchHandler(messenger)
        var reply: String? = null
        val message = """{"method":"pushRoute","args":"/a"}""".toByteArray()
        // The assertion right after send relies on the reply arriving before send returns.
        messenger.send("flutter/navigation", ByteBuffer.wrap(message)) { reply = Charsets.UTF_8.decode(it!!).toString() }
        // [null] is a success reply carrying null in CallCodec's array form.
        assertEquals("[null]", reply)
    }

    @Test
    fun localizationAnswersStringResources() {
        // Reporting the package as android makes ChannelHolder look keys up among the framework's
        // strings, where ok exists.
        val android = object : ContextWrapper(context) {
            override fun getPackageName() = "android"
        }
        val holder = DispatchHandler(Link(ChannelHolder(android)), 26)
        val method = "Localization.getStringResource"
        assertEquals(listOf("success OK"), call(holder, method, JSONObject().put("key", "ok").put("locale", "en")))
        // An unknown key gives identifier 0, which is answered as success null rather than as an
        // error.
        assertEquals(listOf("success null"), call(holder, method, JSONObject().put("key", "no_such_string")))
        // Without a key, the call fails with code error; its message is not checked.
        assertTrue(call(holder, method, JSONObject())[0].startsWith("error error "))
        assertEquals(listOf("notImplemented"), call(holder, "other", null))
        // A Link with a null target gets no answer at all.
        assertEquals(emptyList<String>(), call(DispatchHandler(Link(null), 26), method, JSONObject()))
    }

    @Test
    fun platformViewsAreCreatedAndActedOn() {
        val registry = PlatformViewRegistry(context, FlutterJNI(true))
        var direction = -1
        val view = object : View(context) {
            override fun setLayoutDirection(layoutDirection: Int) {
                direction = layoutDirection
            }
        }
        var touches = 0
        view.setOnTouchListener { _, _ -> touches++; true }
        var madeWith: Any? = null
        val made = object : PlatformView {
            override val view: View? = view
        }
        // Records the arguments it is created with and returns the prepared view.
        registry.factories.byType["plain"] = object : ViewMaker(CallCodec.INSTANCE) {
            override fun create(context: Context?, id: Int, args: Any?): PlatformView {
                madeWith = args
                return made
            }
        }
        // Makes a PlatformView with no view, which create must reject.
        registry.factories.byType["empty"] = object : ViewMaker(CallCodec.INSTANCE) {
            override fun create(context: Context?, id: Int, args: Any?) = object : PlatformView {
                override val view: View? = null
            }
        }
        val handler = DispatchHandler(Link(PlatformViewsController2(registry)), 28)
        val params = """{"size":3}""".toByteArray()
        // params go in as UTF-8 JSON bytes and must reach the factory decoded into a JSONObject.
        val create = mapOf("id" to 7, "viewType" to "plain", "direction" to View.LAYOUT_DIRECTION_RTL, "params" to params)
        assertEquals(listOf("success null"), call(handler, "create", create))
        assertEquals(3, (madeWith as JSONObject).getInt("size"))
        assertEquals(View.LAYOUT_DIRECTION_RTL, direction)
        assertTrue(registry.platformViews[7]!!.view === view)
        // A type with no factory and a factory without a view both give an IllegalStateException
        // error.
        for (type in listOf("missing", "empty")) {
            val answer = call(handler, "create", mapOf("id" to 8, "viewType" to type, "direction" to 0))
            assertTrue(answer[0].startsWith("error error java.lang.IllegalStateException"))
        }

        val setDirection = mapOf("id" to 7, "direction" to View.LAYOUT_DIRECTION_LTR)
        assertEquals(listOf("success null"), call(handler, "setDirection", setDirection))
        assertEquals(View.LAYOUT_DIRECTION_LTR, direction)
        assertEquals(listOf("success null"), call(handler, "clearFocus", 7))
        // The sixteen values follow TouchData's field order: view 7, times 1 and 2, ACTION_DOWN,
        // one pointer with null properties and coordinates, precisions 1.0, and motion event id 5.
        val touch = listOf(7, 1, 2, MotionEvent.ACTION_DOWN, 1, null, null, 0, 0, 1.0, 1.0, 0, 0, 0, 0, 5)
        assertEquals(listOf("success null"), call(handler, "touch", touch))
        assertEquals(1, touches)
        // With FlutterJNI(true), this answers true; the registry built with a null engine below
        // answers false.
        assertEquals(listOf("success true"), call(handler, "isSurfaceControlEnabled", null))
        assertEquals(listOf("success null"), call(handler, "dispose", mapOf("id" to 7)))
        assertTrue(registry.platformViews.isEmpty())
        // Dispose removed id 7, so acting on it now fails.
        assertTrue(call(handler, "clearFocus", 7)[0].startsWith("error error "))
        assertEquals(listOf("notImplemented"), call(handler, "other", null))
        val noEngine = DispatchHandler(Link(PlatformViewsController2(PlatformViewRegistry(context, null))), 28)
        assertEquals(listOf("success false"), call(noEngine, "isSurfaceControlEnabled", null))
    }

    @Test
    fun stylusAnswersFromThePlugin() {
        var failing = false
        // The override lets the test switch from the plugin's own behaviour to a thrown exception.
        val plugin = object : ScribePlugin(View(context)) {
            override fun startStylusHandwriting() {
                if (failing) throw IllegalStateException("no view") else super.startStylusHandwriting()
            }
        }
        val handler = DispatchHandler(ChannelHolder(context, plugin), 0)
        assertEquals(listOf("success false"), call(handler, "Scribe.isFeatureAvailable", null))
        assertEquals(listOf("success false"), call(handler, "Scribe.isStylusHandwritingAvailable", null))
        assertEquals(listOf("success null"), call(handler, "Scribe.startStylusHandwriting", null))
        failing = true
        // The thrown exception becomes an error with code error and the exception's message.
        assertEquals(listOf("error error no view"), call(handler, "Scribe.startStylusHandwriting", null))
        assertEquals(listOf("notImplemented"), call(handler, "other", null))
    }

    @Test
    fun permissionRepliesAnswerTheResult() {
        // All three handlers answer into one Answers, so the list shows their answers in call
        // order.
        val answers = Answers()
        DispatchHandler(answers, 0).complete(true)
        DispatchHandler(answers, 0).complete(false)
        DispatchHandler(answers, 0).fail()
        assertEquals(
            listOf("success true", "success false", "error permissionRequestInProgress Another permission request is already in progress"),
            answers.seen
        )
    }
}
