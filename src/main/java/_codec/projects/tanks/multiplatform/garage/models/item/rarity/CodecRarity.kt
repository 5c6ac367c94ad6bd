/*
 * Reads and writes a Rarity as one int from the underlying buffer.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.rarity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.rarity.Rarity

class CodecRarity: ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        // Maps codes 0 to 6 to constants, for example 3 gives RARE; any other code, including a
        // negative one, throws instead of yielding a default.
        return when(code) {
            0 -> Rarity.SPECIAL
            1 -> Rarity.LEGENDARY
            2 -> Rarity.EPIC
            3 -> Rarity.RARE
            4 -> Rarity.UNCOMMON
            5 -> Rarity.COMMON
            6 -> Rarity.FAVORITE
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val result = obj as Rarity
        // Writes the ordinal, so decoding returns the same constant only while the enum's
        // declaration order matches the table in decode.
        protocolBuffer.buffer.writeInt(result.ordinal)
    }

    override fun init(protocol: IProtocol) {
        
    }
}
