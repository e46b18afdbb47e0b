/*
 * Checks DispatchHandler jobs that talk to other components: building a sign-in ProviderBuilder,
 * reporting unavailable location to a LocationOwner, and a one-way binder call whose answer
 * completes a task. Robolectric supplies the captured logs and a shadowed LocationManager, and a
 * local Binder plays the service side.
 */
package app.dispatch

import android.content.Context
import android.location.LocationManager
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import binder.ClientApi
import binder.ServiceClient
import binder.ServiceProxy
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth
import location.LocationOwner
import location.LocationRequestState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import requests.RequestPayload

@RunWith(RobolectricTestRunner::class)
class ServiceJobsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun providerBuilderIsMadeUnlessTheCheckFails() {
        val auth = FirebaseAuth(context)
        val builder = DispatchHandler.createBuilder("google.com", auth)!!
        assertEquals("google.com", builder.provider)
        assertSame(auth, builder.auth)
        assertNull(DispatchHandler.createBuilder("facebook.com", auth))
        // The failed check must leave exactly one log under the Failures tag.
        assertEquals(1, ShadowLog.getLogsForTag("Failures").size)
        // An empty provider throws IllegalArgumentException, as the require in
        // Checks.checkNotEmpty does.
        assertThrows(IllegalArgumentException::class.java) { DispatchHandler.createBuilder("", auth) }
    }

    @Test
    fun unavailableLocationWithProvidersOffIsAnError() {
        val errors = ArrayList<Int>()
        val owner = LocationOwner()
        val request = LocationRequestState(context, owner)
        val manager = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // With no errorCallback set yet, this notification must not throw.
        DispatchHandler(LocationAvailability(1000), 0).notifyListener(request)
        owner.errorCallback = LocationOwner.ErrorCallback { errors.add(it) }
        // Status 999 reports nothing; 1000 with both providers off reports error 3.
        DispatchHandler(LocationAvailability(999), 0).notifyListener(request)
        DispatchHandler(LocationAvailability(1000), 0).notifyListener(request)
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // With the network provider on, LocationSupport.isUsable is true and nothing is reported.
        DispatchHandler(LocationAvailability(1000), 0).notifyListener(request)
        assertEquals(listOf(3), errors)
    }

    @Test
    fun remoteCallSendsTheRequestAndCompletesFromTheCallback() {
        val request = RequestPayload("body")
        val source = TaskCompletionSource<Any?>()
        var received: RequestPayload? = null
        val service = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                assertEquals(3, code)
                // Throws unless the parcel starts with the token remote.Service, the descriptor
                // the client was built with.
                data.enforceInterface("remote.Service")
                val callback: IBinder = data.readStrongBinder()
                // A presence flag followed by the fields is the layout Parcels.writeTyped writes.
                received = if (data.readInt() != 0) RequestPayload.CREATOR.createFromParcel(data) else null
                val answer = Parcel.obtain()
                answer.writeValue("done")
                // writeValue is the form CompletionStub reads back on FIRST_CALL_TRANSACTION.
                callback.transact(IBinder.FIRST_CALL_TRANSACTION, answer, null, IBinder.FLAG_ONEWAY)
                answer.recycle()
                return true
            }
        }
        val client = ServiceClient(ServiceProxy(service, "remote.Service"))
        DispatchHandler(ClientApi(), request).accept(client, source)
        // A local Binder.transact runs onTransact on the calling thread, so both checks can follow
        // accept at once; data-class equality compares the body.
        assertEquals(request, received)
        assertEquals("done", source.result)
    }
}
