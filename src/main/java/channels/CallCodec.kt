/*
 * Turns UTF-8 JSON bytes into channel values and back: decodeMethodCall builds a ChannelCall from
 * a decoded object, and both encoders wrap their answer in a JSONArray before serializing. The
 * private constructor means INSTANCE is the instance to use.
 */
package channels

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.nio.ByteBuffer

/**
 * JSON method codec: a call is {"method": name, "args": value}; a success reply is [value] and an
 * error reply is [code, message, details].
 */
class CallCodec private constructor() {
    fun decode(buffer: ByteBuffer): Any? {
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        val value = JSONTokener(String(bytes, Charsets.UTF_8)).nextValue()
        // JSONObject.NULL becomes Kotlin null, so the text null decodes to null.
        return if (value == JSONObject.NULL) null else value
    }

    fun decodeMethodCall(buffer: ByteBuffer): ChannelCall {
        val call = decode(buffer) as JSONObject
        return ChannelCall(call.getString("method"), call.opt("args").takeIf { it != JSONObject.NULL })
    }

    /**
     * wrap(null) gives JSONObject.NULL, so success(null) becomes [null].
     */
    fun encodeSuccess(value: Any?): ByteBuffer = encode(JSONArray().put(JSONObject.wrap(value)))

    fun encodeError(code: String, message: String?, details: Any?): ByteBuffer =
        encode(JSONArray().put(code).put(JSONObject.wrap(message)).put(JSONObject.wrap(details)))

    private fun encode(value: JSONArray): ByteBuffer = ByteBuffer.wrap(value.toString().toByteArray(Charsets.UTF_8))

    companion object {
        @JvmField
        val INSTANCE = CallCodec()
    }
}
