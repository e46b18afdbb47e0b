package services

/** Options of a service client. */
class ClientOptions
