package paths

/** A slash-separated resource path, such as rooms/r1/messages, by its segments. */
data class DocumentPath(@JvmField val segments: List<String>) {
    fun lastSegment(): String = segments.last()

    fun popLast(): DocumentPath = DocumentPath(segments.dropLast(1))
}
