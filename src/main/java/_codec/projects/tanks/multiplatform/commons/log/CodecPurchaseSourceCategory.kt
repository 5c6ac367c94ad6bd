/*
 * Converts PurchaseSourceCategory to and from one int in the protocol buffer: decode maps codes 0
 * and 1 to GARAGE and SHOP and throws on any other code, and encode writes the constant's ordinal.
 */
package _codec.projects.tanks.multiplatform.commons.log

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory

class CodecPurchaseSourceCategory : ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        return when(val code = protocolBuffer.buffer.readInt()) {
            0 -> PurchaseSourceCategory.GARAGE
            1 -> PurchaseSourceCategory.SHOP
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val enumObj = obj as PurchaseSourceCategory
        // decode reads this ordinal back as a code, so a round trip holds only while the enum's
        // declaration order matches decode's table.
        protocolBuffer.buffer.writeInt(enumObj.ordinal)
    }

}
