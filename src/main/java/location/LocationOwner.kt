package location

/** The client of a location request; [errorCallback] hears of its failures. */
class LocationOwner {
    @JvmField
    var errorCallback: ErrorCallback? = null

    fun interface ErrorCallback {
        fun onError(code: Int)
    }
}
