package handlers

import channels.CallHandler
import channels.CallResult
import channels.ChannelCall

/** The handler of the "flutter/navigation" channel: each call is answered with success(null). */
class NavigationCallHandler(@JvmField val kind: Int) : CallHandler {
    override fun onMethodCall(call: ChannelCall, result: CallResult) {
        result.success(null)
    }
}
