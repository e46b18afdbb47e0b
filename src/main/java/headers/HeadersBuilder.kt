package headers

/** Header names and values, alternating. */
class HeadersBuilder {
    @JvmField
    val entries: MutableList<String?> = ArrayList()
}
