package engine

import holders.Link
import java.nio.ByteBuffer

/** The engine's messenger, which hands each message on a channel to the handler set for it. */
interface Messenger {
    fun interface MessageHandler {
        fun onMessage(message: ByteBuffer?, reply: Link)
    }

    fun setMessageHandler(channel: String, handler: MessageHandler?)
}
