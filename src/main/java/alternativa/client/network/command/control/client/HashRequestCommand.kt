package alternativa.client.network.command.control.client

import alternativa.client.network.command.ControlCommand

/**
 * The client's first command on the control channel: the client's parameters as two parallel
 * lists, the name at index i going with the value at index i.
 */
class HashRequestCommand(
        val parameterNames: ArrayList<String>,
        val parameterValues: ArrayList<String>
) : ControlCommand(ControlCommand.CL_HASH_REQUEST, "Hash request")
