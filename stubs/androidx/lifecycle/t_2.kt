// Stand-in for AndroidX's lifecycle owner.
package androidx.lifecycle

interface t_2
