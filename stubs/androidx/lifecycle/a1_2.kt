// Stand-in for the AndroidX holder of the accessibility channel's bridge.
package androidx.lifecycle

class a1_2(@JvmField var d: Any?)
