// Stand-in for the sign-in service's support check: it supports nothing.
package com.google.android.gms.internal.firebase_auth_api

import android.content.Context

object a1_2 {
    @JvmStatic
    fun c(context: Context?): Boolean = false
}
