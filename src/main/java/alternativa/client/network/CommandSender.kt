/*
 * One method takes a command of any type to be sent.
 */
package alternativa.client.network

interface CommandSender {
    fun sendCommand(command: Any)
}
