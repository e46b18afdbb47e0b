/*
 * Supplies an object on request through get(); it may be null.
 */
package inject

interface InstanceSource {
    fun get(): Any?
}
