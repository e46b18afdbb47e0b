/*
 * Groups many unrelated callbacks behind one class. The constructor stores a payload object and an
 * integer kind, and each interface method casts the payload to the type it needs before acting on
 * it. Some methods branch on kind, while others assume one payload type and only work when the
 * object was built with the matching constructor. The secondary constructors and the companion's
 * initialPayload choose the kind and build its payload, so callers must pick the constructor that
 * fits the methods they will invoke. The work ranges from Flutter channel calls and accessibility
 * messages to a Binder call, a batched SQL update and a lock-free state merge.
 */
package app.dispatch

import android.content.Context
import android.os.Build
import android.os.Parcel
import android.util.Log
import android.view.accessibility.AccessibilityEvent
import asserts.Assertions
import binder.ClientApi
import binder.CompletionStub
import binder.Parcels
import binder.ServiceClient
import bridge.ChannelHolder
import bridge.TouchData
import channels.CallChannel
import channels.CallCodec
import channels.CallHandler
import channels.CallResult
import channels.ChannelCall
import channels.IncomingMessageHandler
import com.google.android.gms.internal.firebase_auth_api.a1_2
import com.google.android.gms.internal.firebase_auth_api.wa
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth
import common.Checks
import components.ComponentState
import construction.Allocators
import construction.ObjectFactory
import engine.Messenger
import factories.InstanceFactory
import failures.Failures
import fragments.DialogScreen
import fragments.FragmentHost
import handlers.NavigationCallHandler
import headers.HeadersBuilder
import holders.Link
import holders.QueryHolder
import inject.InstanceSource
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.embedding.engine.systemchannels.AccessibilityChannel
import io.flutter.view.AccessibilityBridge
import location.LocationRequestState
import location.LocationSupport
import org.json.JSONException
import org.json.JSONObject
import paths.DocumentPath
import providers.ValueSupplier
import requests.RequestPayload
import results.ActivityOutcome
import results.ResultCallback
import services.ClientOptions
import states.StateCell
import storage.DocumentTypeEntry
import storage.ReadTimeKey
import storage.SqlDatabase
import support.EventsDatabase
import support.ProviderBuilder
import surface.SurfaceHost
import surface.SurfaceState
import symbols.NullMarkers
import typeutil.TypeErrors
import views.ViewMaker
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.util.EnumMap
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Handler whose behaviour is selected by [kind]; [payload] holds the object that kind works on.
 */
class DispatchHandler(
    @JvmField val payload: Any?,
    @JvmField val kind: Int
) :
    com.google.android.gms.common.api.internal.RemoteCall,
    com.dexterous.flutterlocalnotifications.PermissionRequestListener,
    InstanceFactory,
    SurfaceHost,
    ObjectFactory,
    com.google.android.gms.common.api.internal.ListenerHolder.Notifier,
    io.flutter.plugin.editing.a_2,
    androidx.lifecycle.Observer<androidx.lifecycle.LifecycleOwner?>,
    ResultCallback,
    ValueSupplier,
    IncomingMessageHandler,
    CallHandler
{
    // Builds the payload from the kind alone through initialPayload, so the map-based and
    // cell-based methods find the structure they cast to.
    constructor(kind: Int) : this(initialPayload(kind), kind)

    companion object {
        // Kind 2 gives the HashMap that addToPathSet fills, kind 3 the ConcurrentHashMap that
        // flushReadTimeUpdates drains, and kind 22 an access-ordered LinkedHashMap. Every other
        // kind gets a StateCell seeded with StatusDefaults.initial, which getCurrentState and
        // mergeCandidate read.
        private fun initialPayload(kind: Int): Any {
            return when (kind) {
                2 -> HashMap<Any?, Any?>()
                3 -> ConcurrentHashMap<Any?, Any?>()
                // The third argument true orders iteration by access rather than insertion, so a
                // get moves that entry to the end; capacity 0 and load factor 0.75 only set the
                // starting size.
                22 -> LinkedHashMap<Any?, Any?>(0, 0.75f, true)
                else -> StateCell(StatusDefaults.initial)
            }
        }

        @JvmStatic
        fun createBuilder(provider: String, firebaseAuth: FirebaseAuth): ProviderBuilder? {
            // Both arguments are checked before any provider-specific logic, so an empty provider
            // id or a null auth instance fails here.
            Checks.checkNotEmpty(provider)
            Checks.checkNotNull(firebaseAuth)
            // Only this one provider id gets the extra check; every other id goes straight to a
            // new ProviderBuilder.
            if ("facebook.com" == provider) {
                val applicationContext = firebaseAuth.a
                // When the helper returns false for the auth instance's value, the failure is
                // reported and null is returned instead of a builder, so callers must handle a
                // null result.
                if (!a1_2.c(applicationContext)) {
                    Failures.report("Sign in with Facebook is not supported via this method; the Facebook TOS dictate that you must use the Facebook Android SDK for Facebook login.")
                    return null
                }
            }
            return ProviderBuilder(provider, firebaseAuth)
        }
    }

    // The options are null-checked inside also before this(...) runs, then stored unchanged as the
    // payload under kind 24.
    constructor(options: ClientOptions) : this(options.also { Checks.checkNotNull(it) }, 24)

    // Wraps the messenger in a navigation channel under kind 27; the handler is attached in the
    // body because payload exists only after the primary constructor has run.
    constructor(binaryMessenger: Messenger) : this(
        CallChannel(binaryMessenger, "flutter/navigation", CallCodec.INSTANCE),
        27
    ) {
        (this.payload as CallChannel).setCallHandler(NavigationCallHandler(18))
    }

    // Only the request is kept as the payload that accept later sends; the client argument is not
    // stored.
    constructor(client: ClientApi, request: RequestPayload) : this(request, 4)

    // The flag is held in an AtomicBoolean so it can be read and changed from several threads.
    constructor(initialValue: Boolean) : this(AtomicBoolean(initialValue), 10)

    // Copies the builder's entries into an array; toString for kind 23 reads that array as
    // alternating name and value slots.
    constructor(builder: HeadersBuilder) : this(builder.entries.toTypedArray(), 23)

    // Runs under the listener's monitor, so the check and the error callback don't interleave with
    // other code synchronized on the same listener. Error code 3 goes out only when the payload's
    // d value is at least 1000 and LocationSupport.isUsable rejects the listener's source; a
    // missing error callback is skipped.
    override fun notifyListener(value: Any?) {
        val listener = value as LocationRequestState
        val availability = payload as LocationAvailability
        synchronized(listener) {
            if (availability.d >= 1000) {
                if (!LocationSupport.isUsable(listener.source)) {
                    listener.owner.errorCallback?.onError(3)
                }
            }
        }
    }

    // Sends the stored request to the remote service in one Binder transaction with code 3. The
    // task source is wrapped in a CompletionStub and written into the parcel, so the other side
    // gets a binder object tied to that task.
    override fun accept(clientValue: Any?, taskCompletionSource: Any?) {
        val request = payload as RequestPayload
        val client = clientValue as ServiceClient
        val source = taskCompletionSource as TaskCompletionSource<*>
        val callback = CompletionStub(2, source)
        val service = client.getService()
        val parcel = Parcel.obtain()
        // The interface token is written first, then the callback binder, then the request,
        // because the receiving side reads the parcel in that same order.
        parcel.writeInterfaceToken(service.descriptor)
        parcel.writeStrongBinder(callback)
        Parcels.writeTyped(parcel, request)
        service.transact(parcel, 3)
    }

    // pollLast takes the most recently added pending request, so results are matched last-in
    // first-out; an empty queue only logs a warning.
    override fun deliverActivityResult(resultValue: Any?) {
        val result = resultValue as ActivityOutcome
        val host = payload as FragmentHost
        val requestKey = host.pendingResults.pollLast()
        if (requestKey == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        } else {
            val fragmentWho = requestKey.who
            val requestCode = requestKey.requestCode

            // The fragment is looked up by its who id rather than held directly; if it is no
            // longer in the store, the result is dropped with a warning.
            val fragment = host.store.findByWho(fragmentWho)
            if (fragment == null) {
                Log.w("FragmentManager",
                    "Activity result delivered for unknown Fragment $fragmentWho")
            } else {
                fragment.deliverResult(requestCode, result.resultCode, result.data)
            }
        }
    }

    // Rejects a new permission request while one is pending, using a fixed error code the caller
    // can match on.
    override fun fail() {
        (payload as CallResult).error("permissionRequestInProgress", "Another permission request is already in progress", null)
    }

    // Reports the permission outcome as a plain boolean success.
    override fun complete(granted: Boolean) {
        (payload as CallResult).success(granted)
    }

    // Kind 11 builds any class through the default allocator, so no no-argument constructor is
    // needed. Every other kind expects a java.lang.reflect.Type and builds an empty EnumMap.
    override fun createInstance(): Any? {
        when (kind) {
            11 -> {
                val cls = payload as Class<*>
                try {
                    return Allocators.DEFAULT.allocate(cls)
                } catch (e: Exception) {
                    // Any allocation failure is rethrown unchecked with the class name, keeping
                    // the original exception as the cause.
                    throw RuntimeException(
                        "Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }
            else -> {
                // enum map
                val type = payload as Type
                // For EnumMap<Color, String> the first type argument is the Color class, so the
                // map is created keyed on that enum; a raw EnumMap type is not parameterized and
                // goes to invalidType.
                if (type is ParameterizedType) {
                    val typeArgument = type.actualTypeArguments[0]
                    // A type argument that is a wildcard, a type variable or itself parameterized
                    // is not a Class and is rejected.
                    if (typeArgument is Class<*>) {
                        @Suppress("UNCHECKED_CAST")
                        return EnumMap<Nothing, Any?>(typeArgument as Class<Nothing>)
                    }
                    TypeErrors.invalidType(type, "Invalid EnumMap type: ")
                } else {
                    TypeErrors.invalidType(type, "Invalid EnumMap type: ")
                }
                // Reached only after invalidType has been called for the type.
                return null
            }
        }
    }

    override fun onChanged(value: androidx.lifecycle.LifecycleOwner?) {
        val fragment = payload as DialogScreen
        // The exception is thrown only when an owner is present and the fragment is a dialog; with
        // a null owner this method does nothing.
        // A view the fragment created becomes the dialog's content, unless it sits in a container.
        if (value != null && fragment.isDialog) {
            val view = fragment.view
            if (view != null) {
                if (view.parent != null) {
                    throw IllegalStateException("DialogFragment can not be attached to a container view")
                }
                // The safe call skips setContentView when the fragment has no dialog yet; the
                // method still returns without an error.
                fragment.dialog?.setContentView(view)
                return
            }
            throw IllegalStateException(
                "Fragment " + fragment + " did not return a View from onCreateView() or this was called before onCreateView()."
            )
        }
    }

    // Each normal path replies with null exactly once: at once when the channel has no handler,
    // otherwise after the message type has been handled.
    override fun handleAccessibilityMessage(accessibilityMessage: Any?, callback: Link) {
        val channel = payload as AccessibilityChannel
        if (channel.handler == null) {
            callback.reply(null)
            return
        }
        // The tooltip and announce types read message from the nested data map, while tap, focus
        // and longPress read nodeId from the top level of the message.
        val messageMap: Map<*, *> = accessibilityMessage as HashMap<*, *>
        val type = messageMap["type"] as String
        val data: Map<*, *>? = messageMap["data"] as HashMap<*, *>?
        when (type) {
            "tooltip" -> {
                val message = data!!["message"] as String?
                if (message != null) {
                    val bridge = (channel.handler as Holder).target as AccessibilityBridge
                    // A tooltip is sent as a window-state-changed event only below API 28; on
                    // newer versions the message is dropped here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        val event = bridge.obtainAccessibilityEvent(0, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED)
                        event.text.add(message)
                        bridge.sendAccessibilityEvent(event)
                    }
                }
            }
            "announce" -> {
                val message = data!!["message"] as String?
                if (message != null) {
                    val holder = channel.handler as Holder
                    // The deprecation warning is logged only from API 36 on, while the
                    // announcement is made on every version.
                    if (Build.VERSION.SDK_INT >= 36) {
                        Log.w(
                            "AccessibilityBridge",
                            "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate to using semantic properties for a more robust and accessible user experience.\nFlutter: If you are unsure why you are seeing this bug, it might be because you are using a widget that calls this method. See https://github.com/flutter/flutter/issues/165510 for more details.\nAndroid documentation: https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)"
                        )
                    }
                    (holder.target as AccessibilityBridge).rootAccessibilityView.announceForAccessibility(message)
                }
            }
            "tap" -> {
                // A missing or null nodeId means no event is sent, but the reply still goes out.
                val nodeId = messageMap["nodeId"] as Int?
                if (nodeId != null) {
                    ((channel.handler as Holder).target as AccessibilityBridge).sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_CLICKED)
                }
            }
            "focus" -> {
                val nodeId = messageMap["nodeId"] as Int?
                if (nodeId != null) {
                    ((channel.handler as Holder).target as AccessibilityBridge).sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }
            "longPress" -> {
                val nodeId = messageMap["nodeId"] as Int?
                if (nodeId != null) {
                    ((channel.handler as Holder).target as AccessibilityBridge).sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_LONG_CLICKED)
                }
            }
        }
        // Unknown types fall through to here and still get the null reply.
        callback.reply(null)
    }

    override fun hideAndDetachSurface() {
        // Alpha 0 hides the view while it keeps its place in the layout.
        val surface = payload as SurfaceState
        surface.view.setAlpha(0.0f)
        // The display listener is taken off the current renderer before the reference is cleared,
        // while that renderer is still reachable.
        surface.renderer?.removeIsDisplayingFlutterUiListener(surface.displayListener)
        surface.renderer = null
    }

    // Registers the display listener again on whichever renderer attachRenderer last stored; with
    // no renderer nothing happens.
    override fun resume() {
        val surface = payload as SurfaceState
        surface.renderer?.addIsDisplayingFlutterUiListener(surface.displayListener)
    }

    // Records a collection path under its last segment and adds the parent document path to that
    // collection's set. For rooms/r1/messages the key is messages and rooms/r1 is added. Returns
    // true only when that parent was not already in the set.
    fun addToPathSet(path: DocumentPath): Boolean {
        @Suppress("UNCHECKED_CAST")
        val collections = payload as HashMap<String?, HashSet<Any?>>
        // An odd segment count marks a collection path; a document path has an even count and
        // fails the assertion.
        Assertions.check("Expected a collection path.", path.segments.size % 2 == 1)
        val collectionId = path.lastSegment()
        val parentPath = path.popLast() as DocumentPath

        var documentSet = collections[collectionId]
        // The set is created on first use and stored before the add, so later calls with the same
        // collection id reuse it.
        if (documentSet == null) {
            documentSet = HashSet()
            collections[collectionId] = documentSet
        }

        return documentSet.add(parentPath)
    }

    // The listener is not added to the new renderer here; that happens only when resume runs after
    // this call.
    override fun attachRenderer(renderer: io.flutter.embedding.engine.renderer.FlutterRenderer) {
        val surface = payload as SurfaceState
        // The listener is removed from the previous renderer before the new renderer takes its
        // place.
        surface.renderer?.removeIsDisplayingFlutterUiListener(surface.displayListener)
        surface.renderer = renderer
    }

    // Drains the pending map into repeated UPDATE statements until a round finds nothing to send,
    // so entries added while it runs can also be written.
    fun flushReadTimeUpdates(db: SqlDatabase) {
        @Suppress("UNCHECKED_CAST")
        val pending = payload as ConcurrentHashMap<ReadTimeKey, DocumentTypeEntry>
        // Each round moves up to about 900 bound parameters of pending entries into one UPDATE.
        while (true) {
            val cmd = if (pending.isEmpty()) null else {
                val params = ArrayList<Any?>()
                val whenClause = StringBuilder()
                val where = StringBuilder()
                var matched = 0
                // Iterating the keys of a ConcurrentHashMap doesn't throw while entries are
                // removed. remove returns null if another thread took the entry first, and that
                // key is then skipped.
                for (key in pending.keys) {
                    // Each entry adds four parameters, so the check passes at sizes 0, 4, up to
                    // 896. After 225 entries the list holds exactly 900 values, and the next key
                    // ends the round.
                    if (params.size < 900) {
                        val value = pending.remove(key) ?: continue
                        matched++
                        params.add(key.path)
                        // Numbered SQL parameters ?N are 1-based, so reading params.size right
                        // after each add gives that value's index: the first entry uses ?1 to ?4,
                        // the second ?5 to ?8.
                        val pathIdx = params.size
                        params.add(key.seconds)
                        val secondsIdx = params.size
                        params.add(key.nanos)
                        val nanosIdx = params.size
                        params.add(value.documentType)
                        val documentTypeIdx = params.size

                        // The CASE picks each row's document type by matching path and read time,
                        // reusing the same numbered parameters as the WHERE clause, so each value
                        // is bound only once.
                        whenClause
                            .append(" WHEN path=?").append(pathIdx)
                            .append(" AND read_time_seconds=?").append(secondsIdx)
                            .append(" AND read_time_nanos=?").append(nanosIdx)
                            .append(" THEN ?").append(documentTypeIdx)

                        // The OR separator goes only between terms, never before the first one.
                        if (where.isNotEmpty()) {
                            where.append(" OR")
                        }

                        where
                            .append(" (path=?").append(pathIdx)
                            .append(" AND read_time_seconds=?").append(secondsIdx)
                            .append(" AND read_time_nanos=?").append(nanosIdx)
                            .append(')')
                    } else {
                        break
                    }
                }

                // If every key seen was taken by another thread, no statement is built and the
                // outer loop ends.
                if (matched == 0) {
                    null
                } else {
                    // Because WHERE and the WHEN branches test the same conditions, every updated
                    // row matches one WHEN, so the ELSE NULL branch is not taken.
                    val sql =
                        "UPDATE remote_documents SET document_type = CASE" +
                            whenClause +
                            " ELSE NULL END WHERE" +
                            where
                    // The statement and its parameter array travel together in a QueryHolder until
                    // they are executed.
                    QueryHolder(8, sql, params.toTypedArray())
                }
            }

            if (cmd == null) {
                break
            } else {
                // Each round is executed at once, and then the loop builds the next round from
                // whatever is left in the map.
                db.execute(cmd.query, cmd.params)
            }
        }
    }

    override fun toString(): String {
        when (kind) {
            // Kind 13 keeps its text directly as the payload.
            13 -> return payload as String
            23 -> {
                val s = StringBuilder()
                @Suppress("UNCHECKED_CAST")
                val pairs = payload as Array<String?>
                var j = 0
                // Runs size / 2 times, with j stepping through name and value pairs, so an odd
                // trailing element is ignored. For ["a", "1", "b", "2"] the result is "a: 1\nb:
                // 2\n", and a null slot is appended as the text null.
                for (i in pairs.size / 2 downTo 1) {
                    val nameIdx = j * 2
                    s.append(pairs[nameIdx])
                    s.append(": ")
                    s.append(pairs[nameIdx + 1])
                    s.append("\n")
                    j += 1
                }
                return s.toString()
            }
            else -> return super.toString()
        }
    }

    // Kind 26 serves localization, kind 28 platform views and every other kind the Scribe plugin.
    // When the linked target is null, no reply is sent at all.
    override fun onMethodCall(call: ChannelCall, result: CallResult) {
        when (kind) {
            26 -> {
                val link = payload as Link
                val localizationPlugin = link.target as ChannelHolder?
                if (localizationPlugin != null) {
                    when (call.method) {
                        "Localization.getStringResource" -> {
                            // The key is required, and a missing key becomes an error reply
                            // through JSONException; the locale is optional and passed as null
                            // when absent.
                            val args = call.arguments as JSONObject
                            try {
                                val key = args.getString("key")
                                val localeString = if (args.has("locale")) {
                                    args.getString("locale")
                                } else {
                                    null
                                }
                                result.success(localizationPlugin.getStringResource(key, localeString))
                            } catch (exception: JSONException) {
                                result.error("error", exception.message, null)
                            }
                        }

                        else -> result.notImplemented()
                    }
                }
            }

            28 -> {
                val link = payload as Link
                val platformViewsController2 = link.target as io.flutter.plugin.platform.PlatformViewsController2?
                if (platformViewsController2 != null) {
                    when (call.method) {
                        "clearFocus" -> {
                            // clearFocus takes the view id as the bare argument, while
                            // setDirection and dispose read id from a map.
                            val id = call.arguments as Int
                            try {
                                platformViewsController2.clearFocus(id)
                                result.success(null)
                            } catch (e: IllegalStateException) {
                                result.error("error", Log.getStackTraceString(e), null)
                            }
                        }

                        "touch" -> {
                            // The touch arrives as a positional list of 16 values. Indices 1 and 2
                            // may be any Number, 5 and 6 are passed untyped, 9 and 10 are narrowed
                            // from Double to Float, and 15 is widened to Long.
                            val args = call.arguments as List<*>
                            val event =
                                TouchData(
                                    args[0] as Int,
                                    args[1] as Number,
                                    args[2] as Number,
                                    args[3] as Int,
                                    args[4] as Int,
                                    args[5],
                                    args[6],
                                    args[7] as Int,
                                    args[8] as Int,
                                    (args[9] as Double).toFloat(),
                                    (args[10] as Double).toFloat(),
                                    args[11] as Int,
                                    args[12] as Int,
                                    args[13] as Int,
                                    args[14] as Int,
                                    (args[15] as Number).toLong()
                                )
                            // An IllegalStateException from the controller is returned as an error
                            // reply with the stack trace as its message.
                            try {
                                platformViewsController2.onTouch(event)
                                result.success(null)
                            } catch (e: IllegalStateException) {
                                result.error("error", Log.getStackTraceString(e), null)
                            }
                        }

                        "setDirection" -> {
                            val args = call.arguments as Map<*, *>
                            val id = args["id"] as Int
                            val direction = args["direction"] as Int
                            try {
                                platformViewsController2.setDirection(id, direction)
                                result.success(null)
                            } catch (e: IllegalStateException) {
                                result.error("error", Log.getStackTraceString(e), null)
                            }
                        }

                        "isSurfaceControlEnabled" -> {
                            // With no FlutterJNI attached the answer is false rather than an
                            // error.
                            val flutterJNI: FlutterJNI? =
                                platformViewsController2.registry.flutterJNI
                            val isEnabled = if (flutterJNI != null) {
                                flutterJNI.IsSurfaceControlEnabled()
                            } else {
                                false
                            }
                            result.success(isEnabled)
                        }

                        "dispose" -> {
                            val args = call.arguments as Map<*, *>
                            val id = args["id"] as Int
                            try {
                                platformViewsController2.dispose(id)
                                result.success(null)
                            } catch (e: IllegalStateException) {
                                result.error("error", Log.getStackTraceString(e), null)
                            }
                        }

                        "create" -> {
                            val args = call.arguments as Map<*, *>
                            // params is optional. When present, its bytes are wrapped without
                            // copying and decoded by the factory's own codec; otherwise the
                            // factory receives null arguments.
                            val hasParams = args.containsKey("params")
                            val buffer = if (hasParams) {
                                ByteBuffer.wrap(args["params"] as ByteArray)
                            } else null

                            try {
                                val id = args["id"] as Int
                                val viewType = args["viewType"] as String?
                                val direction = args["direction"] as Int
                                val viewFactoryRegistry =
                                    platformViewsController2.registry
                                val factories: Map<*, *> = viewFactoryRegistry.factories.byType
                                // An unknown view type throws inside the try, so the caller gets
                                // an error reply instead of an exception.
                                val factory =
                                    factories[viewType] as ViewMaker?
                                        ?: throw IllegalStateException(
                                            "Trying to create a platform view of unregistered type: $viewType"
                                        )
                                val createArgs = if (buffer != null) {
                                    factory.codec.decode(buffer)
                                } else null

                                val platformView =
                                    factory.create(
                                        viewFactoryRegistry.context,
                                        id,
                                        createArgs
                                    )
                                val contentView = platformView.view
                                // This check runs before the layout direction is set and before
                                // registration, so a view whose getView() is null is never put
                                // into platformViews.
                                if (contentView == null) {
                                    throw IllegalStateException(
                                        "PlatformView#getView() returned null, but an Android view reference was expected."
                                    )
                                }
                                // The direction is applied to the view before the view is
                                // registered under its id.
                                contentView.layoutDirection = direction
                                viewFactoryRegistry.platformViews.put(id, platformView)
                                result.success(null)
                            } catch (e: IllegalStateException) {
                                result.error("error", Log.getStackTraceString(e), null)
                            }
                        }

                        else -> result.notImplemented()
                    }
                }
            }

            else -> {
                // Here the payload is a ChannelHolder whose target is the Scribe plugin, while
                // kinds 26 and 28 hold a Link.
                val scribePlugin = (payload as ChannelHolder).target as io.flutter.plugin.editing.ScribePlugin?
                if (scribePlugin != null) {
                    when (call.method) {
                        "Scribe.isFeatureAvailable" -> try {
                            result.success(scribePlugin.isFeatureAvailable())
                        } catch (e: IllegalStateException) {
                            result.error("error", e.message, null)
                        }

                        "Scribe.startStylusHandwriting" -> {
                            // Handwriting needs API 33 and the availability query needs API 34;
                            // below those levels an error is sent without calling the plugin.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                result.error("error", "Requires API level 33 or higher.", null)
                            } else {
                                try {
                                    scribePlugin.startStylusHandwriting()
                                    result.success(null)
                                } catch (e: IllegalStateException) {
                                    result.error("error", e.message, null)
                                }
                            }
                        }

                        "Scribe.isStylusHandwritingAvailable" -> {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                result.error("error", "Requires API level 34 or higher.", null)
                            } else {
                                try {
                                    result.success(scribePlugin.isStylusHandwritingAvailable())
                                } catch (e: IllegalStateException) {
                                    result.error("error", e.message, null)
                                }
                            }
                        }

                        else -> result.notImplemented()
                    }
                }
            }
        }
    }

    // Kind 7 creates a new events database on each call, using the context the source supplies.
    // Other kinds return the instance held by a component state.
    override fun get(): Any? {
        return when (kind) {
            7 -> {
                // The context may be null here and is passed to the database as it is.
                val context = (payload as InstanceSource).get() as Context?
                EventsDatabase(EventsDatabase.VERSION, context, "com.google.android.datatransport.events")
            }

            else -> {
                val state = (payload as Holder).target as ComponentState
                state.instance
            }
        }
    }

    fun getCurrentState(): Status {
        // A single read with no retry, since it changes nothing; the cell is expected to hold a
        // Status.
        return (payload as StateCell).read() as Status
    }

    // Replaces the cell's status with candidate through a compare-and-set retry loop, so
    // concurrent merges don't lose updates. A replaceable or initial status is always replaced,
    // and a ranked one only by a higher rank: rank 2 replaces rank 1, but rank 1 does not replace
    // rank 2. A settled status is kept, and any other value throws.
    fun mergeCandidate(candidate: Status) {
        val cell = payload as StateCell
        var prev: Any?
        var next: Any?
        do {
            // Each attempt reads the cell again, so the decision is made against the same value
            // the compare-and-set will test.
            prev = cell.read()
            val current = prev as Status?
            next = current
            if (current is ReplaceableStatus || current == StatusDefaults.initial) {
                next = candidate
            } else if (current is RankedStatus) {
                if (candidate.rank > current.rank) {
                    next = candidate
                }
            } else if (current !is SettledStatus) {
                throw wa()
            }
            // null values are passed to the cell as its shared null marker
            // compareAndSet compares against the stored value, so a null read must be given as the
            // same marker the cell stores in place of null.
            if (prev == null) {
                prev = NullMarkers.NULL
            }
            if (next == null) {
                next = NullMarkers.NULL
            }
        } while (!cell.compareAndSet(prev, next))
    }
}
