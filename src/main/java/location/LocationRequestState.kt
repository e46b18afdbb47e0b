package location

import android.content.Context

/** A location request: the Context it was made from and the client that made it. */
class LocationRequestState(@JvmField val source: Context, @JvmField val owner: LocationOwner)
