// Stand-in for the sign-in service's exception for an unknown status.
package com.google.android.gms.internal.firebase_auth_api

class wa : RuntimeException()
