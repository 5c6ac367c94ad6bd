/*
 * Serializes ModificationCC as a raw long baseItemId followed by a modificationIndex written
 * through the Byte codec that init gets from the protocol. init has to run before decode or
 * encode, because both use that lateinit codec. decode reads the fields in the same order encode
 * writes them.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.modification

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.modification.ModificationCC

class CodecModificationCC : ICodec {
    private lateinit var codec_modificationIndex:ICodec

    override fun init(protocol: IProtocol) {
        codec_modificationIndex = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    }

    public override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val modificationCC = ModificationCC()
        modificationCC.baseItemId = protocolBuffer.buffer.readLong()
        modificationCC.modificationIndex = codec_modificationIndex.decode(protocolBuffer) as Byte
        return modificationCC
    }

    public override fun encode(protocolBuffer: ProtocolBuffer, protocolObject: Any?) {
        // A null value throws instead of being written, so the caller must pass a real
        // ModificationCC instance.
        if (protocolObject == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val modificationCC = protocolObject as ModificationCC
        protocolBuffer.buffer.writeLong(modificationCC.baseItemId)
        codec_modificationIndex.encode(protocolBuffer, modificationCC.modificationIndex)
    }
}
