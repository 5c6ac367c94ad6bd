/*
 * Encodes StatusEffectLifeType as an int. encode writes the ordinal, and decode maps 0, 1 and 2
 * back to TEMPORARY, ACCUMULATIVE and STABLE. Adding or reordering constants changes the ordinals
 * encode produces without updating decode's table.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.status

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectLifeType

class CodecStatusEffectLifeType : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val ordinal = protocolBuffer.buffer.readInt()

        // An unknown code such as 5 throws with the code in the message instead of falling back to
        // some constant.
        return when (ordinal) {
            0 -> StatusEffectLifeType.TEMPORARY

            1 -> StatusEffectLifeType.ACCUMULATIVE

            2 -> StatusEffectLifeType.STABLE

            else -> throw Exception("Enum item not found for code $ordinal")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")

        val ordinal = (value as StatusEffectLifeType).ordinal
        protocolBuffer.buffer.writeInt(ordinal)
    }
}
