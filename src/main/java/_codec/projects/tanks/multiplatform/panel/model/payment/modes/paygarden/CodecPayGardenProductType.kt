/*
 * Maps a PayGardenProductType to and from an int code in the buffer. init needs no setup, because
 * no nested codecs are used.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.paygarden

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.payment.modes.paygarden.PayGardenProductType

public class CodecPayGardenProductType : ICodec {
    override fun init(protocol: IProtocol) {
        
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        // Codes 0, 1 and 2 match the ordinals that encode writes only while the enum keeps
        // CRYSTALS, PREMIUM and ITEM in that order. Any other code, such as 3, throws.
        return when (val code = protocolBuffer.buffer.readInt()) {
            0 -> PayGardenProductType.CRYSTALS
            1 -> PayGardenProductType.PREMIUM
            2 -> PayGardenProductType.ITEM
            else -> throw java.lang.Exception("Enum item not found for code " + code)
        }
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
        val code = (obj as PayGardenProductType).ordinal
        protocolBuffer.buffer.writeInt(code)
    }
}
