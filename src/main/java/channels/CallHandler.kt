/*
 * Receives each decoded channel call and answers it through its CallResult.
 */
package channels

interface CallHandler {
    fun onMethodCall(call: ChannelCall, result: CallResult)
}
