package alternativa.client.network.command

/**
 * A command of the control channel. [id] is the byte that starts it on the wire; the format is in
 * [ControlRootCodec][alternativa.client.protocol.codec.ControlRootCodec].
 */
abstract class ControlCommand(val id: Byte, val name: String) {

    companion object {
        /** Client to server: [HashRequestCommand][alternativa.client.network.command.control.client.HashRequestCommand]. */
        const val CL_HASH_REQUEST: Byte = 1

        /** Server to client: [HashResponseCommand][alternativa.client.network.command.control.server.HashResponseCommand]. */
        const val SV_HASH_RESPONSE: Byte = 2

        /** Server to client: [OpenSpaceCommand][alternativa.client.network.command.control.server.OpenSpaceCommand]. */
        const val SV_OPEN_SPACE: Byte = 3
    }
}
