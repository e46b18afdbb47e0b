/*
 * A unique sentinel object that StateCell stores in place of null.
 */
package symbols

object NullMarkers {
    @JvmField
    val NULL = Any()
}
