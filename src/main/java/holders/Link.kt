package holders

/** What a message refers to, [target], and the way back to its sender. */
class Link(@JvmField val target: Any?, private val replyTo: ((Any?) -> Unit)? = null) {
    fun reply(message: Any?) {
        replyTo?.invoke(message)
    }
}
