/*
 * Holds a single target object of any type, which may be null.
 */
package app.dispatch

class Holder(@JvmField val target: Any?)
