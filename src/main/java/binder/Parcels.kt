package binder

import android.os.Parcel
import android.os.Parcelable

object Parcels {
    /** Writes [value] as a typed object: a presence flag, then its fields. */
    @JvmStatic
    fun writeTyped(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }
}
