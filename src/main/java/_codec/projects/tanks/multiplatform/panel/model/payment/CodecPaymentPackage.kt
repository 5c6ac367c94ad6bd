/*
 * Converts a PaymentPackage to and from a ProtocolBuffer. Its four numeric fields go straight to
 * the underlying buffer, while currency, the only string, goes through a sub-codec that init must
 * resolve first.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment

public class CodecPaymentPackage : alternativa.protocol.ICodec {
    private lateinit var codec_currency: alternativa.protocol.ICodec

    override fun init(protocol: alternativa.protocol.IProtocol) {
        codec_currency = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(kotlin.String::class, false))
    }

    /**
     * Reads amountCrystals, bonusCrystals, currency, premiumDurationInDays and then price, which
     * must stay the exact order encode writes them.
     */
    override fun decode(protocolBuffer: alternativa.protocol.ProtocolBuffer): kotlin.Any {
        val pp = projects.tanks.multiplatform.panel.model.payment.PaymentPackage()
        pp.amountCrystals = protocolBuffer.buffer.readInt()
        pp.bonusCrystals = protocolBuffer.buffer.readInt()
        pp.currency = codec_currency.decode(protocolBuffer) as kotlin.String
        pp.premiumDurationInDays = protocolBuffer.buffer.readInt()
        pp.price = protocolBuffer.buffer.readDouble()
        return pp
    }

    override fun encode(protocolBuffer: alternativa.protocol.ProtocolBuffer, obj: kotlin.Any?) {
        // Null is rejected before any write, and a non-PaymentPackage object fails the cast below.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }

        val pp = obj as projects.tanks.multiplatform.panel.model.payment.PaymentPackage
        protocolBuffer.buffer.writeInt(pp.amountCrystals)
        protocolBuffer.buffer.writeInt(pp.bonusCrystals)
        codec_currency.encode(protocolBuffer, pp.currency)
        protocolBuffer.buffer.writeInt(pp.premiumDurationInDays)
        protocolBuffer.buffer.writeDouble(pp.price)
    }
}
