// Stand-in for the sign-in service's FirebaseAuth: a is the app's Context.
package com.google.firebase.auth

import android.content.Context

class FirebaseAuth(@JvmField val a: Context?)
