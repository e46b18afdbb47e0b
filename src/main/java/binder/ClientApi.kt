package binder

/** The API a remote call belongs to. */
class ClientApi
