// Stand-in for the notifications plugin's permission-result interface.
package com.dexterous.flutterlocalnotifications

interface g_2 {
    fun E()

    fun x(z: Boolean)
}
