/*
 * Carries a request as its body string alone: writeToParcel writes that string and CREATOR reads
 * it back, and as a data class, payloads with equal bodies are equal.
 */
package requests

import android.os.Parcel
import android.os.Parcelable

/** The request of a remote call. */
data class RequestPayload(@JvmField val body: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(body)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RequestPayload> {
            override fun createFromParcel(source: Parcel) = RequestPayload(source.readString())

            override fun newArray(size: Int) = arrayOfNulls<RequestPayload>(size)
        }
    }
}
