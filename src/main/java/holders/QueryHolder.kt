package holders

/** An SQL statement and its bound values. */
class QueryHolder(@JvmField val kind: Int, @JvmField val query: Any?, @JvmField val params: Any?)
