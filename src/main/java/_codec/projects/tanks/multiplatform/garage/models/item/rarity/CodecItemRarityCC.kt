/*
 * Converts an ItemRarityCC to and from a ProtocolBuffer by passing its single rarity field to the
 * enum codec the protocol supplies for Rarity.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.rarity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.garage.models.item.rarity.ItemRarityCC
import projects.tanks.multiplatform.garage.models.item.rarity.Rarity

class CodecItemRarityCC: ICodec {
    /**
     * Set only by init, so init must run before decode or encode, or Kotlin throws on access to
     * the uninitialized property.
     */
    private lateinit var codec_rarity: ICodec

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = ItemRarityCC()
        result.rarity = codec_rarity.decode(protocolBuffer) as Rarity
        
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object throws here, so nothing is written to the buffer for it.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val result = obj as ItemRarityCC
        codec_rarity.encode(protocolBuffer,result.rarity)
        
    }

    override fun init(protocol: IProtocol) {
        codec_rarity = protocol.getCodec(EnumCodecInfo(Rarity::class, false))
        
    }
}
