package alternativa.client.network.command

import alternativa.protocol.ProtocolBuffer

/**
 * A call to a method of a model on an object of a space: the method's arguments are encoded in
 * [protocolBuffer]. [SpaceRootCodec][alternativa.client.protocol.codec.SpaceRootCodec] writes it.
 */
class SpaceCommand(val objectId: Long, val methodId: Long, val protocolBuffer: ProtocolBuffer) {

    companion object {
        /**
         * The first data byte of [SpaceOpenedCommand] on a new space connection. It is not a
         * control command id ([ControlCommand]), so a server that takes both channels on one port
         * tells a space connection from a control connection by the first data byte of its first
         * packet.
         */
        const val PRODUCE_HASH: Byte = 0x7F
    }
}
