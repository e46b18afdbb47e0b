package channels

import holders.Link

interface IncomingMessageHandler {
    fun handleAccessibilityMessage(messageType: Any?, callback: Link)
}
