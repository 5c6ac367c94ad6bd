/*
 * Outcomes of a server config; only NORMAL lets connecting go ahead.
 */
package alternativa.client.connection.server

enum class ServerStatus { NORMAL, ERROR_ON_LOAD_CONFIG, OVERLOADED, UNAVAILABLE }
