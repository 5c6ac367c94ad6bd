/*
 * Converts a PayGardenPaymentCC to and from a ProtocolBuffer. Its single field, productType, goes
 * through an enum codec that init obtains from the protocol, so init has to be called before
 * decode or encode.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.paygarden

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.paygarden.PayGardenPaymentCC
import projects.tanks.multiplatform.panel.model.payment.modes.paygarden.PayGardenProductType

public class CodecPayGardenPaymentCC : ICodec {
    private lateinit var codec_productType: ICodec
    
    override fun init(protocol: IProtocol) {
        codec_productType = protocol.getCodec(EnumCodecInfo(PayGardenProductType::class, true))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = PayGardenPaymentCC()
        // The value is cast to a nullable PayGardenProductType, which matches the true flag given
        // to EnumCodecInfo in init.
        cc.productType = codec_productType.decode(protocolBuffer) as PayGardenProductType?
        return cc
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as PayGardenPaymentCC
        codec_productType.encode(protocolBuffer, cc.productType)
    }
}
