/*
 * Reads and writes a Gate2ShopPaymentCC as one Boolean, its emailInputRequired flag, through a
 * codec the protocol supplies in init.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.gate2shop

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.gate2shop.Gate2ShopPaymentCC

class CodecGate2ShopPaymentCC : ICodec {
    private lateinit var codec_emailInputRequired: ICodec

    override fun init(protocol: IProtocol) {
        codec_emailInputRequired = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = Gate2ShopPaymentCC()
        cc.emailInputRequired = codec_emailInputRequired.decode(protocolBuffer) as Boolean
        return cc
    }

    /**
     * Null is rejected before the cast, so nothing is written and the message names the cause; an
     * object of another type fails at the cast with ClassCastException.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as Gate2ShopPaymentCC
        codec_emailInputRequired.encode(protocolBuffer, cc.emailInputRequired)
    }
}
