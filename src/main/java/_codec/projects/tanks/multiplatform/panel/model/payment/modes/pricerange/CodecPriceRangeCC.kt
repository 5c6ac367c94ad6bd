/*
 * Converts a PriceRangeCC to and from a ProtocolBuffer. The enabled flag goes through a Boolean
 * codec set up in init, while minimum is read and written directly as a raw double. decode reads
 * the two fields in the same order that encode writes them, so reordering either side breaks the
 * format.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.pricerange

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.pricerange.PriceRangeCC

public class CodecPriceRangeCC : ICodec {
    private lateinit var codec_enabled: ICodec
    
    override fun init(protocol: IProtocol) {
        codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = PriceRangeCC()
        cc.enabled = codec_enabled.decode(protocolBuffer) as Boolean
        // minimum uses no codec lookup and takes the next double straight from the buffer.
        cc.minimum = protocolBuffer.buffer.readDouble()
        return cc
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as PriceRangeCC
        codec_enabled.encode(protocolBuffer, cc.enabled)
        protocolBuffer.buffer.writeDouble(cc.minimum)
    }
}
