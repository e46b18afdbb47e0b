package app.dispatch

object StatusDefaults {
    /** The status a new state cell starts with. */
    @JvmField
    val initial = Status(0)
}
