/*
 * A decoded channel call: its method name and its arguments, which may be null.
 */
package channels

class ChannelCall(@JvmField val method: String, @JvmField val arguments: Any?)
