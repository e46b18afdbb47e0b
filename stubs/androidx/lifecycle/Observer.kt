// Stand-in for AndroidX's LiveData observer, which is served only inside an AAR.
package androidx.lifecycle

fun interface Observer<T> {
    fun onChanged(value: T)
}
