/*
 * Converts PurchaseData to and from three strings in the order currency, itemId, token. init looks
 * up one string codec per field with the flag false. Nothing in the stream marks which field is
 * which, so decode and encode must keep the same sequence.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.android

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.modes.android.PurchaseData

class CodecPurchaseData : ICodec {
    private lateinit var codec_currency: ICodec
    private lateinit var codec_itemId: ICodec
    private lateinit var codec_token: ICodec

    override fun init(protocol: IProtocol) {
        codec_currency = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_itemId = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_token = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = PurchaseData()
        // Each result is cast to non-null String, so a null from a codec throws here and no
        // PurchaseData is returned.
        result.currency = codec_currency.decode(protocolBuffer) as String
        result.itemId = codec_itemId.decode(protocolBuffer) as String
        result.token = codec_token.decode(protocolBuffer) as String
        return result
    }

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        `object` as PurchaseData
        codec_currency.encode(protocolBuffer, `object`.currency)
        codec_itemId.encode(protocolBuffer, `object`.itemId)
        // token goes last, matching decode, which reads it after itemId.
        codec_token.encode(protocolBuffer, `object`.token)
    }
}
