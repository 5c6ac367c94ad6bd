/*
 * Reads and writes a ShopDiscountCC as a raw int discount percentage, followed by a Boolean
 * enabled flag. The flag goes through a sub-codec that init fetches.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.discount

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.discount.ShopDiscountCC

class CodecShopDiscountCC : ICodec {
    private lateinit var codec_enabled: ICodec

    override fun init(protocol: IProtocol) {
        codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val obj = ShopDiscountCC()
        // The int comes first in both decode and encode. Changing the order in only one of them
        // would read each field from the wrong bytes.
        obj.discountInPercent = protocolBuffer.buffer.readInt()
        // The value is cast to a non-null Boolean, so a null from the sub-codec throws.
        obj.enabled = codec_enabled.decode(protocolBuffer) as Boolean
        return obj
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
         if(obj == null) {
             throw Exception("Object is null. Use @ProtocolOptional annotation.")
         }
         val data = obj as ShopDiscountCC
         protocolBuffer.buffer.writeInt(data.discountInPercent)
         codec_enabled.encode(protocolBuffer, data.enabled)
    }
}
