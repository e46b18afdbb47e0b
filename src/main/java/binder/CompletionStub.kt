package binder

import android.os.Binder
import android.os.Parcel
import com.google.android.gms.tasks.TaskCompletionSource

/** The binder a service calls back on; it completes [source] with the value the service sends. */
class CompletionStub(@JvmField val kind: Int, private val source: TaskCompletionSource<*>) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags)
        }
        @Suppress("UNCHECKED_CAST")
        (source as TaskCompletionSource<Any?>).setResult(data.readValue(javaClass.classLoader))
        return true
    }
}
