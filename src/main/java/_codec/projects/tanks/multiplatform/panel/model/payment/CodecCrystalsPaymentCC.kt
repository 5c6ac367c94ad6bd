/*
 * Converts a CrystalsPaymentCC object to and from a ProtocolBuffer. init asks the protocol for one
 * sub-codec per string, boolean and list field and stores each in a lateinit field, so init must
 * run before decode or encode. Otherwise those calls fail on the uninitialized property. decode
 * and encode then walk the same fixed field sequence, mixing sub-codec calls with raw double and
 * int reads and writes on the underlying buffer.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment

public class CodecCrystalsPaymentCC : alternativa.protocol.ICodec {
    /**
     * Each codec_ field holds the sub-codec for the CrystalsPaymentCC property with the same
     * suffix and is set only in init.
     */
    private lateinit var codec_accountId: alternativa.protocol.ICodec
    private lateinit var codec_calculatorEnabled: alternativa.protocol.ICodec
    private lateinit var codec_greaterMaximumCrystalsMessage: alternativa.protocol.ICodec
    private lateinit var codec_greaterMaximumMoneyMessage: alternativa.protocol.ICodec
    private lateinit var codec_lessMinimumCrystalsMessage: alternativa.protocol.ICodec
    private lateinit var codec_lessMinimumMoneyMessage: alternativa.protocol.ICodec
    private lateinit var codec_manualDescription: alternativa.protocol.ICodec
    private lateinit var codec_paymentPackages: alternativa.protocol.ICodec

    override fun init(protocol: alternativa.protocol.IProtocol) {
        // The second TypeCodecInfo argument is false here and true for the four message codecs
        // below, and only those four are cast to nullable String? on decode.
        codec_accountId = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(kotlin.String::class, false))
        codec_calculatorEnabled = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(kotlin.Boolean::class, false))
        codec_greaterMaximumCrystalsMessage = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(kotlin.String::class, true))
        codec_greaterMaximumMoneyMessage = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(kotlin.String::class, true))
        codec_lessMinimumCrystalsMessage = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(kotlin.String::class, true))
        codec_lessMinimumMoneyMessage = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(kotlin.String::class, true))
        codec_manualDescription = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(kotlin.String::class, false))
        // The outer false flag goes to ListCodecInfo for the list itself, and the inner one to the
        // TypeCodecInfo of each PaymentPackage element.
        codec_paymentPackages = protocol.getCodec(alternativa.protocol.info.ListCodecInfo(alternativa.protocol.info.TypeCodecInfo(projects.tanks.multiplatform.panel.model.payment.PaymentPackage::class, false), false))
    }

    /**
     * Reads fields in exactly the order encode writes them, so reordering a step in either method
     * shifts every later field onto the wrong bytes.
     */
    override fun decode(protocolBuffer: alternativa.protocol.ProtocolBuffer): kotlin.Any {
        val cc = projects.tanks.multiplatform.panel.model.payment.CrystalsPaymentCC()
        cc.accountId = codec_accountId.decode(protocolBuffer) as kotlin.String
        cc.calculatorEnabled = codec_calculatorEnabled.decode(protocolBuffer) as kotlin.Boolean
        // crystalCost and defaultAmountOfCrystals skip sub-codecs and use the underlying buffer
        // directly, as a double and then an int.
        cc.crystalCost = protocolBuffer.buffer.readDouble()
        cc.defaultAmountOfCrystals = protocolBuffer.buffer.readInt()
        cc.greaterMaximumCrystalsMessage = codec_greaterMaximumCrystalsMessage.decode(protocolBuffer) as kotlin.String?
        cc.greaterMaximumMoneyMessage = codec_greaterMaximumMoneyMessage.decode(protocolBuffer) as kotlin.String?
        cc.lessMinimumCrystalsMessage = codec_lessMinimumCrystalsMessage.decode(protocolBuffer) as kotlin.String?
        cc.lessMinimumMoneyMessage = codec_lessMinimumMoneyMessage.decode(protocolBuffer) as kotlin.String?
        cc.manualDescription = codec_manualDescription.decode(protocolBuffer) as kotlin.String
        // The generic element type is erased at runtime, so this cast checks only that the value
        // is a List, not what it holds.
        cc.paymentPackages = codec_paymentPackages.decode(protocolBuffer) as kotlin.collections.List<projects.tanks.multiplatform.panel.model.payment.PaymentPackage>
        return cc
    }

    override fun encode(protocolBuffer: alternativa.protocol.ProtocolBuffer, obj: kotlin.Any?) {
        // A null object is rejected with a plain Exception before anything is written to the
        // buffer.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }

        // A non-null object of any other type fails here with ClassCastException, also before any
        // bytes are written.
        val cc = obj as projects.tanks.multiplatform.panel.model.payment.CrystalsPaymentCC
        codec_accountId.encode(protocolBuffer, cc.accountId)
        codec_calculatorEnabled.encode(protocolBuffer, cc.calculatorEnabled)
        protocolBuffer.buffer.writeDouble(cc.crystalCost)
        protocolBuffer.buffer.writeInt(cc.defaultAmountOfCrystals)
        codec_greaterMaximumCrystalsMessage.encode(protocolBuffer, cc.greaterMaximumCrystalsMessage)
        codec_greaterMaximumMoneyMessage.encode(protocolBuffer, cc.greaterMaximumMoneyMessage)
        codec_lessMinimumCrystalsMessage.encode(protocolBuffer, cc.lessMinimumCrystalsMessage)
        codec_lessMinimumMoneyMessage.encode(protocolBuffer, cc.lessMinimumMoneyMessage)
        codec_manualDescription.encode(protocolBuffer, cc.manualDescription)
        codec_paymentPackages.encode(protocolBuffer, cc.paymentPackages)
    }
}
