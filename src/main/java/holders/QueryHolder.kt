package holders

/** An SQL statement and its bound values. */
class QueryHolder(@JvmField val kind: Int, @JvmField val query: String, @JvmField val params: Array<Any?>)
