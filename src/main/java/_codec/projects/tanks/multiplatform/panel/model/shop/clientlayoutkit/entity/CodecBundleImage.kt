/*
 * Converts a BundleImage to and from a ProtocolBuffer as four fields in a fixed order: height,
 * image, then the two position percentages. init must run first, because it fetches the height and
 * image sub-codecs from the protocol, and decode and encode pass those two fields to them. The two
 * position ints skip any sub-codec and go straight through the raw buffer.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.entity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.entity.BundleImage

class CodecBundleImage : ICodec {
    private lateinit var codec_height: ICodec
    private lateinit var codec_image: ICodec

    override fun init(protocol: IProtocol) {
        codec_height = protocol.getCodec(TypeCodecInfo(Int::class, true))
        codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
    }
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val obj = BundleImage()
        // The height is cast to Int?, so a null height passes through. The image below is cast to
        // a non-null type, so a null there throws.
        obj.height = codec_height.decode(protocolBuffer) as Int?
        obj.image = codec_image.decode(protocolBuffer) as ImageResource
        obj.positionPercentX = protocolBuffer.buffer.readInt()
        obj.positionPercentY = protocolBuffer.buffer.readInt()
        return obj
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
         if(obj == null) {
             throw Exception("Object is null. Use @ProtocolOptional annotation.")
         }
         val data = obj as BundleImage
         codec_height.encode(protocolBuffer, data.height)
         codec_image.encode(protocolBuffer, data.image)
         protocolBuffer.buffer.writeInt(data.positionPercentX)
         protocolBuffer.buffer.writeInt(data.positionPercentY)
    }
}
