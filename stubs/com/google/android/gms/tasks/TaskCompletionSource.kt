// Stand-in for Play services' TaskCompletionSource: keeps the result it is completed with.
package com.google.android.gms.tasks

class TaskCompletionSource<T> {
    @JvmField
    @Volatile
    var result: T? = null

    fun setResult(value: T) {
        result = value
    }
}
