/*
 * Writes a BraintreePaymentCC to a ProtocolBuffer, and reads it back, as a single Boolean: its
 * payPal flag, handled by a Boolean codec that the protocol supplies. init must run before decode
 * or encode, because the lateinit codec field is unset until then and Kotlin throws if it is read.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.braintree

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.braintree.BraintreePaymentCC

class CodecBraintreePaymentCC : ICodec {
    private lateinit var codec_payPal: ICodec

    override fun init(protocol: IProtocol) {
        codec_payPal = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = BraintreePaymentCC()
        cc.payPal = codec_payPal.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as BraintreePaymentCC
        codec_payPal.encode(protocolBuffer, cc.payPal)
    }
}
