/*
 * Serializes PremiumItemCC, whose only field, premiumItem, is passed to the Boolean codec that
 * init fetches from the protocol. init must run before decode or encode; otherwise reading the
 * lateinit codec field throws.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.premium

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.premium.PremiumItemCC

class CodecPremiumItemCC : ICodec {
    private lateinit var codec_premiumItem:ICodec

    override fun init(protocol: IProtocol) {
        codec_premiumItem = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    public override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val premiumItemCC = PremiumItemCC()
        // The decoded value is cast to Boolean, so a sub-codec that returns any other type fails
        // here with a ClassCastException.
        premiumItemCC.premiumItem = codec_premiumItem.decode(protocolBuffer) as Boolean
        return premiumItemCC
    }

    public override fun encode(protocolBuffer: ProtocolBuffer, protocolObject: Any?) {
        // Null is refused with an exception whose message points to @ProtocolOptional. This codec
        // writes no null marker of its own.
        if (protocolObject == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val premiumItemCC = protocolObject as PremiumItemCC
        codec_premiumItem.encode(protocolBuffer, premiumItemCC.premiumItem)
    }
}
