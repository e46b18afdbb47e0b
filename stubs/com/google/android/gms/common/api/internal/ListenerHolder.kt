// Stand-in for Play services' listener holder: its notifier hands a listener what happened.
package com.google.android.gms.common.api.internal

class ListenerHolder {
    interface Notifier {
        fun notifyListener(value: Any?)
    }
}
