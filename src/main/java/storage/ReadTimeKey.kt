package storage

/** A document by path and read time. */
data class ReadTimeKey(@JvmField val path: String, @JvmField val seconds: Long, @JvmField val nanos: Int)
