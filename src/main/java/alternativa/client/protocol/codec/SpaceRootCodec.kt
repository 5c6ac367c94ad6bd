/*
 * Encodes outgoing space commands: a SpaceOpenedCommand is passed to the codec fetched in init,
 * and any other SpaceCommand is written as object id, method id and its payload bytes, with its
 * optional-map bits appended to the target map. Decoding returns the input buffer unchanged.
 */
package alternativa.client.protocol.codec

import alternativa.client.network.command.SpaceCommand
import alternativa.client.network.command.SpaceOpenedCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class SpaceRootCodec : ICodec {
    private lateinit var spaceOpenedCommandCodec: ICodec

    override fun init(protocol: IProtocol) {
        spaceOpenedCommandCodec = protocol.getCodec(SpaceOpenedCommand::class)
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj is SpaceOpenedCommand) {
            spaceOpenedCommandCodec.encode(protocolBuffer, obj)
        } else {
            if (obj !is SpaceCommand) {
                throw RuntimeException("Unknown space command $obj")
            }
            protocolBuffer.buffer.writeLong(obj.objectId)
            protocolBuffer.buffer.writeLong(obj.methodId)
            val buffer = obj.protocolBuffer.buffer
            protocolBuffer.buffer.writeBytes(buffer)

            val optionalMap = obj.protocolBuffer.optionalMap
            // Only bits from the source map's current read position onward are copied, and copying
            // stops once that position reaches size.
            while (optionalMap.readPosition < optionalMap.size) {
                protocolBuffer.optionalMap.addBit(optionalMap.get())
            }
        }
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        return protocolBuffer
    }
}
