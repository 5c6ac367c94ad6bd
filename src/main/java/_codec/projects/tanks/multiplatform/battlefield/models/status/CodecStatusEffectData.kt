/*
 * Reads and writes StatusEffectData as a fixed sequence of primitives: int duration, long
 * effectId, int influencePercent. No nested codecs are needed, so init is empty. encode must keep
 * exactly decode's order and widths.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.status

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectData

class CodecStatusEffectData : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = StatusEffectData()
        obj.duration = protocolBuffer.buffer.readInt()
        obj.effectId = protocolBuffer.buffer.readLong()
        obj.influencePercent = protocolBuffer.buffer.readInt()
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")

        val obj = value as StatusEffectData
        // Widths matter as much as order, since writing effectId as an int would shift
        // influencePercent and everything read after it.
        protocolBuffer.buffer.writeInt(obj.duration)
        protocolBuffer.buffer.writeLong(obj.effectId)
        protocolBuffer.buffer.writeInt(obj.influencePercent)
    }
}
