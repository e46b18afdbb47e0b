package binder

import android.os.IBinder
import android.os.Parcel

/** The client side of a bound service: sends parcels to its binder. */
class ServiceProxy(private val remote: IBinder, @JvmField val descriptor: String) {
    fun transact(parcel: Parcel, code: Int) {
        try {
            remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY)
        } finally {
            parcel.recycle()
        }
    }
}
