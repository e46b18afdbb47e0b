// Stand-in for the notifications plugin's permission-result interface.
package com.dexterous.flutterlocalnotifications

interface PermissionRequestListener {
    /** Another permission request is still in progress. */
    fun fail()

    fun complete(granted: Boolean)
}
