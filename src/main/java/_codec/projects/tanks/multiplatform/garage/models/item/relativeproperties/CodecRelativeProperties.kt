/*
 * Reads and writes a RelativeProperties constant as a single int, the same scheme CodecRarity uses
 * for Rarity.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.relativeproperties

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperties

class CodecRelativeProperties: ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        // Codes 0 to 9 cover the ten listed constants, for example 5 gives BURST_DAMAGE and 9
        // gives COMPLEXITY; an unknown code such as 10 throws with the code in the message.
        return when(code) {
            0 -> RelativeProperties.ARMOR
            1 -> RelativeProperties.SPEED
            2 -> RelativeProperties.HANDLING
            3 -> RelativeProperties.MASS
            4 -> RelativeProperties.SIZE
            5 -> RelativeProperties.BURST_DAMAGE
            6 -> RelativeProperties.DPS
            7 -> RelativeProperties.FIRE_RATE
            8 -> RelativeProperties.RANGE
            9 -> RelativeProperties.COMPLEXITY
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val result = obj as RelativeProperties
        // The ordinal written here must equal the code decode maps back, so adding or reordering
        // constants needs the same change in the when table.
        protocolBuffer.buffer.writeInt(result.ordinal)
    }

    override fun init(protocol: IProtocol) {
        
    }
}
