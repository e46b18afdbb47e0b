/*
 * Registers one handler on the messenger for the channel name, decodes each message into a
 * ChannelCall and encodes the handler's answers into the reply; a null handler removes the
 * registration.
 */
package channels

import engine.Messenger

/** A method channel: calls that arrive on [name] are decoded with [codec] and answered. */
class CallChannel(private val messenger: Messenger, private val name: String, private val codec: CallCodec) {
    fun setCallHandler(handler: CallHandler?) {
        if (handler == null) {
            messenger.setMessageHandler(name, null)
            return
        }
        messenger.setMessageHandler(name) { message, reply ->
            handler.onMethodCall(codec.decodeMethodCall(message!!), object : CallResult {
                override fun success(value: Any?) = reply.reply(codec.encodeSuccess(value))

                override fun error(code: String, message: String?, details: Any?) =
                    reply.reply(codec.encodeError(code, message, details))

                // A null reply marks not-implemented, unlike success(null), which encodes as
                // [null].
                override fun notImplemented() = reply.reply(null)
            })
        }
    }
}
