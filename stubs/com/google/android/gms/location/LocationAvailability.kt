// Stand-in for Play services' LocationAvailability: d is the availability code (1000 and up: none).
package com.google.android.gms.location

class LocationAvailability(@JvmField val d: Int)
