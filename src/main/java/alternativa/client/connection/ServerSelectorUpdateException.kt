package alternativa.client.connection

/**
 * The server list could not be refreshed from the balancer.
 */
class ServerSelectorUpdateException : Exception()
