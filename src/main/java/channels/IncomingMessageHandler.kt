/*
 * Receives an accessibility message together with the Link used to answer it.
 */
package channels

import holders.Link

interface IncomingMessageHandler {
    fun handleAccessibilityMessage(accessibilityMessage: Any?, callback: Link)
}
