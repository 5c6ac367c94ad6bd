/*
 * Writes a SpaceOpenedCommand as the PRODUCE_HASH marker byte, then the hash bytes, then the space
 * id through the protocol's Long codec; decoding is not supported and throws.
 */
package alternativa.client.protocol.codec

import alternativa.client.network.command.SpaceCommand
import alternativa.client.network.command.SpaceOpenedCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class SpaceOpenedCommandCodec : ICodec {
    /**
     * init must run before encode, because idCodec is lateinit and reading it earlier throws.
     */
    private lateinit var idCodec: ICodec

    override fun init(protocol: IProtocol) {
        idCodec = protocol.getCodec(Long::class)
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val command = obj as SpaceOpenedCommand
        protocolBuffer.buffer.writeByte(SpaceCommand.PRODUCE_HASH)
        protocolBuffer.buffer.writeBytes(command.hash)
        command.hash.flip()
        idCodec.encode(protocolBuffer, command.spaceId)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        throw UnsupportedOperationException()
    }
}
