// Stand-in for the Flutter engine's messenger: delivers messages in process and hands replies back.
package io.flutter.embedding.engine.dart

import engine.Messenger
import holders.Link
import java.nio.ByteBuffer

class InProcessMessenger : Messenger {
    private val handlers = HashMap<String, Messenger.MessageHandler>()

    override fun setMessageHandler(channel: String, handler: Messenger.MessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** Sends [message] on [channel]; [callback] gets the reply, null when no handler is set. */
    fun send(channel: String, message: ByteBuffer?, callback: (ByteBuffer?) -> Unit) {
        val handler = handlers[channel]
        if (handler == null) {
            callback(null)
        } else {
            handler.onMessage(message, Link(null) { callback(it as ByteBuffer?) })
        }
    }
}
