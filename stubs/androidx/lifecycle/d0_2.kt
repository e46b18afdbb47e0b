// Stand-in for AndroidX's lifecycle observer interface.
package androidx.lifecycle

interface d0_2 {
    fun a(owner: Any?)
}
