package location

import android.content.Context
import android.location.LocationManager

object LocationSupport {
    /** Whether a GPS or network location provider is on. */
    @JvmStatic
    fun isUsable(source: Context): Boolean {
        val manager = source.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
