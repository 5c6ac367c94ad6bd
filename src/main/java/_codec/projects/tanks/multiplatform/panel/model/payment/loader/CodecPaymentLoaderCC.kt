/*
 * Converts a PaymentLoaderCC to and from a ProtocolBuffer as a string followed by a boolean. init
 * must run first to fetch both field codecs, and decode and encode must then read and write the
 * fields in the same fixed order.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.loader

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.loader.PaymentLoaderCC

class CodecPaymentLoaderCC : ICodec {
    private lateinit var codec_coinPaymentProviderUrl: ICodec
    private lateinit var codec_enableCoinPaymentProvider: ICodec

    override fun init(protocol: IProtocol) {
        // Both codecs are requested with the flag false, and decode casts their results to
        // non-null types, so a null from either codec makes the cast throw.
        codec_coinPaymentProviderUrl = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_enableCoinPaymentProvider = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = PaymentLoaderCC()
        result.coinPaymentProviderUrl = codec_coinPaymentProviderUrl.decode(protocolBuffer) as String
        result.enableCoinPaymentProvider = codec_enableCoinPaymentProvider.decode(protocolBuffer) as Boolean
        return result
    }

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // A non-null object of another type fails at this cast before anything is written.
        `object` as PaymentLoaderCC
        codec_coinPaymentProviderUrl.encode(protocolBuffer, `object`.coinPaymentProviderUrl)
        codec_enableCoinPaymentProvider.encode(protocolBuffer, `object`.enableCoinPaymentProvider)
    }
}
