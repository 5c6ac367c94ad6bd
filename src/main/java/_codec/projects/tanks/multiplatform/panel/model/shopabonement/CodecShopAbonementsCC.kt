/*
 * Reads and writes a ShopAbonementsCC, whose only field is the list categoriesWithBonus of game
 * objects. init must run before decode or encode, because it fetches from the protocol the list
 * codec that does all the work. Until then the lateinit field is unset and any access to it
 * throws.
 */
package _codec.projects.tanks.multiplatform.panel.model.shopabonement

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shopabonement.ShopAbonementsCC

@Suppress("UNUSED_VARIABLE", "UNUSED")
class CodecShopAbonementsCC : ICodec {
    private lateinit var codec_categoriesWithBonus: ICodec
    
    
    override fun init(protocol: IProtocol) {
        // The two false flags ask for a codec that treats neither the list nor its elements as
        // optional, matching the non-null cast in decode.
        codec_categoriesWithBonus = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val structure = ShopAbonementsCC()
        
        structure.categoriesWithBonus = codec_categoriesWithBonus.decode(protocolBuffer) as List<IGameObject>
        return structure
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
        // Only this whole object is checked for null; the list is handed to the list codec
        // unchanged.
        if (optionalMap == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val structure = optionalMap as ShopAbonementsCC
        codec_categoriesWithBonus.encode(protocolBuffer, structure.categoriesWithBonus)
    }
}
