/*
 * Reads and writes a ShopItemAdditionalDescriptionCC as one String field, through a sub-codec that
 * init gets from the protocol. init must run before decode or encode, or the lateinit field throws
 * UninitializedPropertyAccessException.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.description

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.description.ShopItemAdditionalDescriptionCC

class CodecShopItemAdditionalDescriptionCC : ICodec {
    private lateinit var codec_additionalDescription: ICodec

    override fun init(protocol: IProtocol) {
        codec_additionalDescription = protocol.getCodec(TypeCodecInfo(String::class, true))
    }
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val obj = ShopItemAdditionalDescriptionCC()
        // The String? cast lets a null description decode without error. Encode passes the same
        // possibly null value back to the same codec.
        obj.additionalDescription = codec_additionalDescription.decode(protocolBuffer) as String?
        return obj
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
         if(obj == null) {
             throw Exception("Object is null. Use @ProtocolOptional annotation.")
         }
         val data = obj as ShopItemAdditionalDescriptionCC
         codec_additionalDescription.encode(protocolBuffer, data.additionalDescription)
    }
}
