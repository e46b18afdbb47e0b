// Stand-in for Play services' remote-call interface: runs a call on a client.
package com.google.android.gms.common.api.internal

interface RemoteCall {
    fun accept(clientValue: Any?, taskCompletionSource: Any?)
}
