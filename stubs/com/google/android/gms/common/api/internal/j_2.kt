// Stand-in for Play services' listener-notifier interface.
package com.google.android.gms.common.api.internal

interface j_2 {
    fun s(value: Any?)
}
