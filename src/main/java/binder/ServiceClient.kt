package binder

/** A client bound to a service. */
class ServiceClient(private val service: ServiceProxy) {
    fun getService(): ServiceProxy = service
}
