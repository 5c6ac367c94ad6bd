/*
 * Reads and writes a PaymentRequestVariable as two strings, value then variable. init must supply
 * both codecs before decode or encode is called.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.modes.PaymentRequestVariable

class CodecPaymentRequestVariable : ICodec {
    private lateinit var codec_value: ICodec
    private lateinit var codec_variable: ICodec

    override fun init(protocol: IProtocol) {
        codec_value = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_variable = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = PaymentRequestVariable()
        // Both fields are strings, so reversing the order here or in encode would not fail. It
        // would silently swap value and variable.
        result.value = codec_value.decode(protocolBuffer) as String
        result.variable = codec_variable.decode(protocolBuffer) as String
        return result
    }

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            // encode rejects null with an exception that points to an annotation. A non-null
            // object of another type fails at the cast below instead.
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        `object` as PaymentRequestVariable
        codec_value.encode(protocolBuffer, `object`.value)
        codec_variable.encode(protocolBuffer, `object`.variable)
    }
}
