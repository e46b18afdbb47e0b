/*
 * Creates an object on request; the result may be null.
 */
package construction

interface ObjectFactory {
    fun createInstance(): Any?
}
