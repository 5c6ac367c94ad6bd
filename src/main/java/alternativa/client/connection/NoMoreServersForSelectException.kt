/*
 * Unchecked exception raised when a server is requested from an empty selection.
 */
package alternativa.client.connection

class NoMoreServersForSelectException(message: String): RuntimeException(message)
